package com.calnovia.xsxparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab count of the photo error book. count is a decimal number, or empty. It can be passed
 * to PEBPracticeFragment as a Parcelable argument.
 */
public class Header implements Parcelable {

    private String count;

    public Header() {
    }

    protected Header(Parcel in) {
        count = in.readString();
    }

    public static final Creator<Header> CREATOR = new Creator<Header>() {
        @Override
        public Header createFromParcel(Parcel in) {
            return new Header(in);
        }

        @Override
        public Header[] newArray(int size) {
            return new Header[size];
        }
    };

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(count);
    }
}
