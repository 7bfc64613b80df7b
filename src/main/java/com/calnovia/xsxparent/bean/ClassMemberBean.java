package com.calnovia.xsxparent.bean;

import java.util.List;

/**
 * Reply of lookClassMember: the teachers and the students of one class.
 */
public class ClassMemberBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private Members teacher;
        private Members student;

        public Members getTeacher() {
            return teacher;
        }

        public void setTeacher(Members teacher) {
            this.teacher = teacher;
        }

        public Members getStudent() {
            return student;
        }

        public void setStudent(Members student) {
            this.student = student;
        }
    }

    /**
     * One member group: its people and the count shown as "(count/limit)".
     */
    public static class Members {

        private List<MemberList> list;
        private String count;

        public List<MemberList> getList() {
            return list;
        }

        public void setList(List<MemberList> list) {
            this.list = list;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * One member tile. The screen also adds its own "添加"/"删除" tiles, told apart by type.
     */
    public static class MemberList {

        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
