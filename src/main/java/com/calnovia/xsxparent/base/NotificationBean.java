/*
 * Parcelable holder for a subscription message's code, action and work id, so it can pass between
 * components in an Intent or Bundle. writeToParcel and the Parcel constructor handle the fields in
 * the same order: code, action, then work_id. The two String constants are action values that can
 * be compared against getAction.
 */
package com.calnovia.xsxparent.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 此类专门用于订阅信息
 */
public class NotificationBean implements Parcelable {

    /**
     * 用于跳转到我的-我的错题-错题实际-纠错回复tap页面
     */
    public static final String INTENT_HW_REPORT = "correct_work";

    /**
     * 用于跳转到作业tap上-未做 fragment
     */
    public static final String SWITCH_HW_INCOMPLETE_FRAGMENT = "new_work";

    private int code;

    private String action;

    private int work_id;

    /**
     * Fields must be read in the order writeToParcel wrote them, int then String then int; any
     * change must be made in both places.
     */
    protected NotificationBean(Parcel in) {
        code = in.readInt();
        action = in.readString();
        work_id = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<NotificationBean> CREATOR = new Creator<NotificationBean>() {
        @Override
        public NotificationBean createFromParcel(Parcel in) {
            return new NotificationBean(in);
        }

        @Override
        public NotificationBean[] newArray(int size) {
            return new NotificationBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getWork_id() {
        return work_id;
    }

    public void setWork_id(int work_id) {
        this.work_id = work_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(action);
        dest.writeInt(work_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
