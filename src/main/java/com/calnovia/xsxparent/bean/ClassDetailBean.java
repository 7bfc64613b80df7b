/*
 * Models a paged class-homework response: code, msg and a Data page whose data list holds ListData
 * items. ListData implements Parcelable, writing its eighteen fields to a Parcel in a fixed order
 * and reading them back, in that same order, through CREATOR and the Parcel constructor. Detail is
 * a separate record that is not Parcelable, has a creation time and fewer fields, and is the type
 * ClassHwSecondNode wraps. Apart from the Parcel code, every member is a plain getter or setter.
 */
package com.calnovia.xsxparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassDetailBean {

    private Data data;
    private int code;
    /**
     * Message text paired with code; null when not set.
     */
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
     * Paging block: int counters plus the list for this page. The ints default to 0 when never
     * set, so a 0 last_page cannot be told apart from a missing one.
     */
    public static class Data {

        private int current_page;
        /**
         * A field named data inside a class named Data inside a bean with its own data field, so
         * getData().getData() reaches the list.
         */
        private List<ListData> data;
        private int per_page;
        private int last_page;
        private int student_rel_count;
        private int total;

        public int getStudent_rel_count() {
            return student_rel_count;
        }

        public void setStudent_rel_count(int student_rel_count) {
            this.student_rel_count = student_rel_count;
        }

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

        /**
         * Returns the list itself, not a copy.
         */
        public List<ListData> getData() {
            return data;
        }

        public void setData(List<ListData> data) {
            this.data = data;
        }


    }

    /**
     * Parcelable, so an item can go into an Intent or Bundle and be rebuilt on the other side. Its
     * only constructor takes a Parcel, so other code cannot call new ListData() with no arguments.
     */
    public static class ListData implements Parcelable {

        private String subject;
        /**
         * id is an int in both ListData and Detail, unlike the String ids in the other beans.
         */
        private int id;
        private String title;
        private String start_time;
        private String end_time;
        private String ol_type;
        private String bz_type;
        private int completed;
        private int who_correct;
        private int is_allow_patch;
        private int is_add_score;
        private int totalNum;
        private String status_now;
        private String graduate;
        private String grade;
        private int completed_num;
        /**
         * totalNum and total_num, like completed and completed_num, are separate ints with
         * separate accessors, and all four are parcelled.
         */
        private int total_num;
        private String isscore;

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them. A Parcel carries no
         * field names, so any mismatch shifts every later value into the wrong field or type. For
         * example, isscore is read as the sixteenth value, after grade and before completed_num
         * and total_num, matching the write side.
         */
        protected ListData(Parcel in) {
            subject = in.readString();
            id = in.readInt();
            title = in.readString();
            start_time = in.readString();
            end_time = in.readString();
            ol_type = in.readString();
            bz_type = in.readString();
            completed = in.readInt();
            who_correct = in.readInt();
            is_allow_patch = in.readInt();
            is_add_score = in.readInt();
            totalNum = in.readInt();
            status_now = in.readString();
            graduate = in.readString();
            grade = in.readString();
            // isscore comes before the two counts here and in writeToParcel even though its field
            // is declared after them; keep both sides in step if you move it.
            isscore = in.readString();
            completed_num = in.readInt();
            total_num = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild ListData from a
         * Parcel; without it, unparceling fails.
         */
        public static final Creator<ListData> CREATOR = new Creator<ListData>() {
            @Override
            public ListData createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which consumes exactly the eighteen values
                // written by writeToParcel.
                return new ListData(in);
            }

            @Override
            public ListData[] newArray(int size) {
                // Allocates an array of nulls of the requested size, as the Creator contract
                // expects.
                return new ListData[size];
            }
        };

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getOl_type() {
            return ol_type;
        }

        public void setOl_type(String ol_type) {
            this.ol_type = ol_type;
        }

        public String getBz_type() {
            return bz_type;
        }

        public void setBz_type(String bz_type) {
            this.bz_type = bz_type;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public int getWho_correct() {
            return who_correct;
        }

        public void setWho_correct(int who_correct) {
            this.who_correct = who_correct;
        }

        public int getIs_allow_patch() {
            return is_allow_patch;
        }

        public void setIs_allow_patch(int is_allow_patch) {
            this.is_allow_patch = is_allow_patch;
        }

        public int getIs_add_score() {
            return is_add_score;
        }

        public void setIs_add_score(int is_add_score) {
            this.is_add_score = is_add_score;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getStatus_now() {
            return status_now;
        }

        public void setStatus_now(String status_now) {
            this.status_now = status_now;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getGraduate() {
            return graduate;
        }

        public void setGraduate(String graduate) {
            this.graduate = graduate;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getCompleted_num() {
            return completed_num;
        }

        public void setCompleted_num(int completed_num) {
            this.completed_num = completed_num;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public String getIsscore() {
            return isscore;
        }

        public void setIsscore(String isscore) {
            this.isscore = isscore;
        }

        /**
         * Returns 0 because no field holds a file descriptor, the only case that would need a flag
         * here.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the eighteen fields in the same sequence the Parcel constructor reads them. A
         * null String is written and read back as null, while ints always carry a value. flags is
         * not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(subject);
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(start_time);
            dest.writeString(end_time);
            dest.writeString(ol_type);
            dest.writeString(bz_type);
            dest.writeInt(completed);
            dest.writeInt(who_correct);
            dest.writeInt(is_allow_patch);
            dest.writeInt(is_add_score);
            dest.writeInt(totalNum);
            dest.writeString(status_now);
            dest.writeString(graduate);
            dest.writeString(grade);
            dest.writeString(isscore);
            dest.writeInt(completed_num);
            dest.writeInt(total_num);
        }
    }
    /**
     * Standalone record, neither Parcelable nor part of the paged list. It holds ctime but lacks
     * the start_time, graduate, grade and isscore fields and the completed and total counts that
     * ListData has.
     */
    public static class Detail {
        private String subject;
        private int id;
        private String title;
        private String end_time;
        private String ol_type;
        private String bz_type;
        private int completed;
        private int who_correct;
        private int is_allow_patch;
        private int is_add_score;
        private int totalNum;
        private String status_now;
        private String ctime;//创建时间

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the creation time as stored, a String with no parsing.
         */
        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getOl_type() {
            return ol_type;
        }

        public void setOl_type(String ol_type) {
            this.ol_type = ol_type;
        }

        public String getBz_type() {
            return bz_type;
        }

        public void setBz_type(String bz_type) {
            this.bz_type = bz_type;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public int getWho_correct() {
            return who_correct;
        }

        public void setWho_correct(int who_correct) {
            this.who_correct = who_correct;
        }

        public int getIs_allow_patch() {
            return is_allow_patch;
        }

        public void setIs_allow_patch(int is_allow_patch) {
            this.is_allow_patch = is_allow_patch;
        }

        public int getIs_add_score() {
            return is_add_score;
        }

        public void setIs_add_score(int is_add_score) {
            this.is_add_score = is_add_score;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getStatus_now() {
            return status_now;
        }

        public void setStatus_now(String status_now) {
            this.status_now = status_now;
        }

    }
}
