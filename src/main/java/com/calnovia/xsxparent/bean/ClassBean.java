/*
 * The reply nests two levels named data: the outer Data wraps the list of ListData, so callers
 * reach the classes through getData().getData() and must check both levels for null. Gson builds
 * the objects from JSON. ListData can also cross screens as a Parcel, through its Parcel
 * constructor and writeToParcel, which must keep the same field order.
 */
package com.calnovia.xsxparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of classList: one page of the teacher's classes.
 */
public class ClassBean {

    /**
     * Null until set, or when the reply has no data key.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Null when the key is missing.
         */
        private List<ListData> data;

        public List<ListData> getData() {
            return data;
        }

        public void setData(List<ListData> data) {
            this.data = data;
        }
    }

    /**
     * One class. It is read from JSON and handed to ClassHwActivity as a Parcelable.
     */
    public static class ListData implements Parcelable {

        private int status; // 1 正常班级, other values: dissolved
        private String name;
        /**
         * Gson fills this from the JSON key "classx" or from "class", which cannot be a Java field
         * name; if both keys appear, the one read last wins.
         */
        @SerializedName(value = "classx", alternate = "class")
        private String classx;
        private String grade;
        private String school;
        private String id;
        /**
         * Held as the String that was sent, so any numeric use has to parse it first.
         */
        private String student_rel_count;

        /**
         * Empty constructor for Gson and for building a ListData by hand.
         */
        public ListData() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected ListData(Parcel in) {
            // A field added to one of the two methods but not the other shifts every later read,
            // so a class would come back with values in the wrong fields.
            status = in.readInt();
            name = in.readString();
            classx = in.readString();
            grade = in.readString();
            school = in.readString();
            id = in.readString();
            student_rel_count = in.readString();
        }

        /**
         * The Parcelable mechanism finds this static field by the name CREATOR and calls it to
         * rebuild a ListData from a Parcel.
         */
        public static final Creator<ListData> CREATOR = new Creator<ListData>() {
            @Override
            public ListData createFromParcel(Parcel in) {
                return new ListData(in);
            }

            @Override
            public ListData[] newArray(int size) {
                // The array comes back filled with nulls; the framework fills in the entries.
                return new ListData[size];
            }
        };

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClassx() {
            return classx;
        }

        public void setClassx(String classx) {
            this.classx = classx;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStudent_rel_count() {
            return student_rel_count;
        }

        public void setStudent_rel_count(String student_rel_count) {
            this.student_rel_count = student_rel_count;
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are among the written contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes in the same order the Parcel constructor reads. A null String written here is
            // read back as null, so missing values stay missing after the round trip.
            parcel.writeInt(status);
            parcel.writeString(name);
            parcel.writeString(classx);
            parcel.writeString(grade);
            parcel.writeString(school);
            parcel.writeString(id);
            parcel.writeString(student_rel_count);
        }
    }
}
