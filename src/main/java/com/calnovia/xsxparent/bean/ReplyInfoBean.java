/*
 * Holds one reply record with no logic of its own. It has int ids, string fields for the answer,
 * result, score and ocr_info, and int status flags. It also holds a list of VoiceInfo audio items,
 * a list of strings, a WaterMarkInfo and a LineHwCorrectTime object.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class ReplyInfoBean {

    /**
     * id, pid, ques_id and tmp_id are ints that default to 0, so an unset id reads as 0 and cannot
     * be told apart from a real 0.
     */
    private int id;
    private String source;
    /**
     * Set and returned by reference; the getter returns null when no list was set.
     */
    private List<VoiceInfo> audio;
    private WaterMarkInfo watermark;
    private LineHwCorrectTime correct_time;
    private int pid;
    private int ques_id;
    private String type;
    /**
     * newtype is a separate String from type, and setting one leaves the other unchanged.
     */
    private String newtype;
    private String answer;
    private String result;
    /**
     * score is a String, so adding scores needs parsing first: joined as text, "2.5" and "3" give
     * "2.53".
     */
    private String score;
    private String ocr_info;
    /**
     * correct_status, rec_status and is_long_question are int flags. rec_status is a String in
     * OnlineHWListBean.Data, so the same name carries different types in the two records.
     */
    private int correct_status;
    private String rtime;
    private int rec_status;
    private int is_long_question;
    private String correct_img;
    private int tmp_id;
    /**
     * Like audio, this list is stored as passed, without copying.
     */
    private List<String> zuoda_img;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<VoiceInfo> getAudio() {
        return audio;
    }

    public void setAudio(List<VoiceInfo> audio) {
        this.audio = audio;
    }

    public WaterMarkInfo getWatermark() {
        return watermark;
    }

    public void setWatermark(WaterMarkInfo watermark) {
        this.watermark = watermark;
    }

    public LineHwCorrectTime getCorrect_time() {
        return correct_time;
    }

    public void setCorrect_time(LineHwCorrectTime correct_time) {
        this.correct_time = correct_time;
    }

    public void setCorrect_img(String correct_img) {
        this.correct_img = correct_img;
    }

    public void setZuoda_img(List<String> zuoda_img) {
        this.zuoda_img = zuoda_img;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getQues_id() {
        return ques_id;
    }

    public void setQues_id(int ques_id) {
        this.ques_id = ques_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNewtype() {
        return newtype;
    }

    public void setNewtype(String newtype) {
        this.newtype = newtype;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOcr_info() {
        return ocr_info;
    }

    public void setOcr_info(String ocr_info) {
        this.ocr_info = ocr_info;
    }

    public int getCorrect_status() {
        return correct_status;
    }

    public void setCorrect_status(int correct_status) {
        this.correct_status = correct_status;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public int getRec_status() {
        return rec_status;
    }

    public void setRec_status(int rec_status) {
        this.rec_status = rec_status;
    }

    public int getIs_long_question() {
        return is_long_question;
    }

    public void setIs_long_question(int is_long_question) {
        this.is_long_question = is_long_question;
    }

    public String getCorrect_img() {
        return correct_img;
    }

    public int getTmp_id() {
        return tmp_id;
    }

    public void setTmp_id(int tmp_id) {
        this.tmp_id = tmp_id;
    }

    public List<String> getZuoda_img() {
        return zuoda_img;
    }
}
