/*
 * Holds the homework list response as Gson-style beans: a top-level code and msg wrap a Data page,
 * and Data holds paging counters plus a list of ListData rows. ListData also implements Android
 * Parcelable, so a single row can be passed in a Bundle or Intent. Its Parcel constructor and
 * writeToParcel move the same fields in the same order. UserNum stands apart, pairing a class
 * label with a count, and it reads the JSON key "class" through an alternate name.
 */
package com.calnovia.xsxparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 作业 列表 实体类
 */
public class HwListBean {

    /**
     * Absent from the JSON, this stays null, so callers must check it before reading the page.
     */
    private Data data;
    /**
     * The default is 0 when the key is missing, so a missing code cannot be told apart from a real
     * 0.
     */
    private int code;
    private String msg;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Paging block of the response. The four counters are stored as received, and nothing here
     * checks that current_page is at most last_page or that the list size matches per_page.
     */
    public static class Data {

        private int current_page;
        private int last_page;
        private int per_page;
        private int total;
        /**
         * Rows of the current page. If the key is absent this is null rather than an empty list.
         */
        private List<ListData> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<ListData> getData() {
            return data;
        }

        public void setData(List<ListData> data) {
            this.data = data;
        }

    }

    /**
     * One homework row. Status-like fields are plain ints or strings taken straight from the
     * server, and their meaning is not decoded in this class.
     */
    public static class ListData implements Parcelable {

        /**
         * Every field below is written by writeToParcel and read back by the Parcel constructor in
         * the same position. Adding or moving a field means changing both places in step.
         */
        private int work_id;
        private String rtime;
        private int tmp_id; //模板ID
        private String title;
        private String subject;
        private String start_time;
        private String end_time;
        private int work_status;
        private String ctime;
        private String bz_type;
        private String ol_type;
        private int publish_device;
        private int is_add_score;
        private int is_allow_patch;
        private int who_correct;
        private String examcode;
        private int pigai_status;
        private int rec_status;
        private int status;
        private String wctime;
        private int is_upload;
        private int is_cuoti;
        private int is_baogao;
        private int is_paper;
        private int ol_type_id;
        private int questions_count;   //题目数量
        private int is_cuoti_download;
        /**
         * Last field in the parcel order, read as a string after is_cuoti_download.
         */
        private String status_now;


        public int getOl_type_id() {
            return ol_type_id;
        }

        public void setOl_type_id(int ol_type_id) {
            this.ol_type_id = ol_type_id;
        }

        public int getIs_cuoti_download() {
            return is_cuoti_download;
        }

        public void setIs_cuoti_download(int is_cuoti_download) {
            this.is_cuoti_download = is_cuoti_download;
        }

        /**
         * Reads fields strictly in the order writeToParcel wrote them. Parcel values carry no
         * names, so swapping two reads would assign one field's value to another, or misalign
         * every later read. Because this is the only constructor, Gson builds instances without
         * running it, so JSON-built rows start from default field values.
         */
        protected ListData(Parcel in) {
            work_id = in.readInt();
            // readString returns null when null was written, so string fields survive the round
            // trip as null.
            rtime = in.readString();
            tmp_id = in.readInt();
            title = in.readString();
            subject = in.readString();
            start_time = in.readString();
            end_time = in.readString();
            work_status = in.readInt();
            ctime = in.readString();
            bz_type = in.readString();
            ol_type = in.readString();
            publish_device = in.readInt();
            is_add_score = in.readInt();
            is_allow_patch = in.readInt();
            who_correct = in.readInt();
            examcode = in.readString();
            pigai_status = in.readInt();
            rec_status = in.readInt();
            status = in.readInt();
            wctime = in.readString();
            is_upload = in.readInt();
            is_cuoti = in.readInt();
            is_baogao = in.readInt();
            is_paper = in.readInt();
            // ol_type_id is the 25th value, written just after is_paper. Its getters sit apart
            // near the top of the class, but its parcel slot is fixed here.
            ol_type_id = in.readInt();
            questions_count = in.readInt();
            is_cuoti_download = in.readInt();
            status_now = in.readString();
        }




        public int getQuestions_count() {
            return questions_count;
        }

        public void setQuestions_count(int questions_count) {
            this.questions_count = questions_count;
        }

        /**
         * Android finds this public static final field named CREATOR when it rebuilds ListData
         * from a Parcel. Renaming it or making it non-static breaks unparcelling.
         */
        public static final Creator<ListData> CREATOR = new Creator<ListData>() {
            @Override
            public ListData createFromParcel(Parcel in) {
                return new ListData(in);
            }

            @Override
            public ListData[] newArray(int size) {
                // Returns an array of nulls; Android fills the slots itself when reading a typed
                // array.
                return new ListData[size];
            }
        };

        public int getWork_id() {
            return work_id;
        }

        public void setWork_id(int work_id) {
            this.work_id = work_id;
        }

        public String getRtime() {
            return rtime;
        }

        public void setRtime(String rtime) {
            this.rtime = rtime;
        }

        public int getTmp_id() {
            return tmp_id;
        }

        public void setTmp_id(int tmp_id) {
            this.tmp_id = tmp_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getWork_status() {
            return work_status;
        }

        public void setWork_status(int work_status) {
            this.work_status = work_status;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getBz_type() {
            return bz_type;
        }

        public void setBz_type(String bz_type) {
            this.bz_type = bz_type;
        }

        public String getOl_type() {
            return ol_type;
        }

        public void setOl_type(String ol_type) {
            this.ol_type = ol_type;
        }

        public int getPublish_device() {
            return publish_device;
        }

        public void setPublish_device(int publish_device) {
            this.publish_device = publish_device;
        }

        public int getIs_add_score() {
            return is_add_score;
        }

        public void setIs_add_score(int is_add_score) {
            this.is_add_score = is_add_score;
        }

        public int getIs_allow_patch() {
            return is_allow_patch;
        }

        public void setIs_allow_patch(int is_allow_patch) {
            this.is_allow_patch = is_allow_patch;
        }

        public int getWho_correct() {
            return who_correct;
        }

        public void setWho_correct(int who_correct) {
            this.who_correct = who_correct;
        }

        public String getExamcode() {
            return examcode;
        }

        public void setExamcode(String examcode) {
            this.examcode = examcode;
        }

        public int getPigai_status() {
            return pigai_status;
        }

        public void setPigai_status(int pigai_status) {
            this.pigai_status = pigai_status;
        }

        public int getRec_status() {
            return rec_status;
        }

        public void setRec_status(int rec_status) {
            this.rec_status = rec_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        public String getWctime() {
            return wctime;
        }

        public void setWctime(String wctime) {
            this.wctime = wctime;
        }

        public int getIs_upload() {
            return is_upload;
        }

        public void setIs_upload(int is_upload) {
            this.is_upload = is_upload;
        }

        public int getIs_cuoti() {
            return is_cuoti;
        }

        public void setIs_cuoti(int is_cuoti) {
            this.is_cuoti = is_cuoti;
        }

        public int getIs_baogao() {
            return is_baogao;
        }

        public void setIs_baogao(int is_baogao) {
            this.is_baogao = is_baogao;
        }

        public int getIs_paper() {
            return is_paper;
        }

        public void setIs_paper(int is_paper) {
            this.is_paper = is_paper;
        }

        public String getStatus_now() {
            return status_now;
        }

        public void setStatus_now(String status_now) {
            this.status_now = status_now;
        }

        /**
         * 0 means the parcel holds no file descriptors, which is true because only ints and
         * strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument i is ignored, and the same flat layout is written in every case. The
         * order here is the contract the Parcel constructor depends on: work_id, rtime, tmp_id and
         * so on, down to status_now last.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // First slot, read back first by the constructor.
            parcel.writeInt(work_id);
            parcel.writeString(rtime);
            parcel.writeInt(tmp_id);
            parcel.writeString(title);
            parcel.writeString(subject);
            parcel.writeString(start_time);
            parcel.writeString(end_time);
            parcel.writeInt(work_status);
            parcel.writeString(ctime);
            parcel.writeString(bz_type);
            parcel.writeString(ol_type);
            parcel.writeInt(publish_device);
            parcel.writeInt(is_add_score);
            parcel.writeInt(is_allow_patch);
            parcel.writeInt(who_correct);
            parcel.writeString(examcode);
            parcel.writeInt(pigai_status);
            parcel.writeInt(rec_status);
            parcel.writeInt(status);
            parcel.writeString(wctime);
            parcel.writeInt(is_upload);
            parcel.writeInt(is_cuoti);
            parcel.writeInt(is_baogao);
            parcel.writeInt(is_paper);
            parcel.writeInt(ol_type_id);
            parcel.writeInt(questions_count);
            parcel.writeInt(is_cuoti_download);
            // Last slot. A field added after this must also be read after status_now in the
            // constructor.
            parcel.writeString(status_now);
        }
    }


    /**
     * A class label with a count. It is not nested in Data or ListData, so it is parsed only where
     * a caller names it as its own target type.
     */
    public static class  UserNum{

        /**
         * "class" is a Java keyword and cannot be a field name, so the field is classx and Gson
         * also accepts the JSON key "class". If both keys appear, Gson keeps whichever comes later
         * in the object.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        private int cotNum;

        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }

        public int getCotNum() {
            return cotNum;
        }

        public void setCotNum(int cotNum) {
            this.cotNum = cotNum;
        }
    }


}
