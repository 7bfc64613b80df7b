package com.calnovia.xsxparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of the release-homework form (class, subject or grade): label is shown, value is
 * sent. check is client state only. The class list goes to ShowClassDialog as a Parcelable
 * ArrayList extra.
 */
public class Info implements Parcelable {

    private String label;
    private String value;
    private boolean check;

    public Info() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Info(Parcel in) {
        label = in.readString();
        value = in.readString();
        check = in.readByte() != 0;
    }

    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(label);
        parcel.writeString(value);
        parcel.writeByte((byte) (check ? 1 : 0));
    }
}
