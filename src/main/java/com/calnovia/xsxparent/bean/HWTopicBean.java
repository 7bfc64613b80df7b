/*
 * Pairs an HWOriginalBean and an HWAnswerBean with three locally set values: a result string, a
 * local picture path and a mask flag.
 */
package com.calnovia.xsxparent.bean;

public class HWTopicBean {
    private HWOriginalBean original;
    private HWAnswerBean answer;
    private String nativeCorrectResult;   //原生批改结果对象
    private String correctPicNativePath;  //本地批改结果图片
    private boolean isHasCorrectMask; //默认false 是否有批改结果蒙层

    /**
     * The boolean uses the is/set pattern, so its bean property is hasCorrectMask, not
     * isHasCorrectMask.
     */
    public boolean isHasCorrectMask() {
        return isHasCorrectMask;
    }

    public void setHasCorrectMask(boolean hasCorrectMask) {
        isHasCorrectMask = hasCorrectMask;
    }

    public String getNativeCorrectResult() {
        return nativeCorrectResult;
    }

    /**
     * The result is held as a String, so a structured result must be turned into text before it is
     * set here.
     */
    public void setNativeCorrectResult(String nativeCorrectResult) {
        this.nativeCorrectResult = nativeCorrectResult;
    }

    public String getCorrectPicNativePath() {
        return correctPicNativePath;
    }

    public void setCorrectPicNativePath(String correctPicNativePath) {
        this.correctPicNativePath = correctPicNativePath;
    }

    public HWOriginalBean getOriginal() {
        return original;
    }

    public void setOriginal(HWOriginalBean original) {
        this.original = original;
    }

    public HWAnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(HWAnswerBean answer) {
        this.answer = answer;
    }
}
