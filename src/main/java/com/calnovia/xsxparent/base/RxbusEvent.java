/*
 * Generic event payload that pairs an int type code with optional data of any type. A receiver
 * reads getType to decide how to handle the event and getData for its content. The type constants
 * each have a distinct value: every number from 0 to 59 is used once, plus 161, so no two event
 * names share a code. Several fields are mutable through setters, so an event object can be
 * changed after it is posted.
 */
package com.calnovia.xsxparent.base;

/**
 * 作为事件的载体
 */
public class RxbusEvent<T> {

    /**
     * 切换到 错题本列表 页面
     */
    public static final int SWITCH_OBJ_TEAL = 0;

    /**
     * 选择学科并更新数据
     */
    public static final int SELECTED_SUBJECTS_AND_UPDATE_DATA = 1;

    /**
     * 更新用户数据
     */
    public static final int UPDATE_USERINFO = 2;

    /**
     * 日期选择(成长报告)
     */
    public static final int START_END_DATE = 3;

    /**
     * 按学科更新数据(热门作业、典型错题、错题强化)
     */
    public static final int EVENT_UPDATE_DATA_BY_SUBJECT = 4;

    /**
     * 日期选择(成长报告)
     */
    public static final int LAC_START_END_DATE = 18;

    /**
     * Code 33. This constant has no description of its own, so its meaning lies with the code that
     * posts and handles it.
     */
    public static final int LAC_FRAGMENT_ONDESTROY = 33;

    /**
     * 刷新考试列表
     */
    public static final int REFRESH_EXAM_LIST_NATIVE = 45;

    /**
     * 刷新tab(热门作业、典型错题、错题强化)的标题
     */
    public static final int EVENT_UPDATE_TAB_TITLE = 5;

    /**
     * 错题本练习更新
     */
    public static final int EXAM_PRACTICE_NEXT_DATA = 12;

    /**
     * 改变mainfragment 底部状态
     */
    public static final int WITCH_TO_MAIN_FRAGMENT = 16;

    /**
     * 161 is the only code outside the 0 to 59 range that the other constants fill.
     */
    public static final int WITCH_TO_MAIN_FRAGMENT_PEB = 161;

    /**
     * 选择手动导题时，确认后更新数据
     */
    public static final int UPDATE_CUOYIN_NUM = 17;

    /**
     * 错题提交返回，更新已重做数据
     */
    public static final int UPDATE_ALREADYREPRACTIC_DATA = 22;

    /**
     * 错题提交自适应估分数据
     */
    public static final int UPDATE_LEARNANALYSIS_DATA = 21;

    /**
     * 切换到作业fragment
     */
    public static final int SWITCH_HW_FRAGMENT = 19;

    /**
     * 切换到考试fragment
     */
    public static final int SWITCH_EXAM_FRAGMENT = 20;

    /**
     * 更新校园同步数据
     */
    public static final int UPDATE_CAMPUS_SYNC_DATA = 13;

    /**
     * 测评习练页更新
     */
    public static final int UPDATE_PRACTICE_DATA = 14;

    /**
     * 更新练习记录数据
     */
    public static final int UPDATE_PRACTICE_RECORD_DATA = 15;

    /**
     * 实体考试绑定账号后
     */
    public static final int UPDATA_USER_EXAM = 37;

    /**
     * 作业类型切换
     */
    public static final int HW_TYPE = 38;

    /**
     * 作业答题类型切换
     */
    public static final int HW_ANSWER_TYPE = 39;

    /**
     * 更新记录主页
     */
    public static final int UPDATE_RECORD_MAIN = 40;

    /**
     * 消息提示的更新
     */
    public static final int UPDATE_NOTIFICATION = 41;

    /**
     * Code 42. This is distinct from SWITCH_HW_FRAGMENT, which is 19.
     */
    public static final int HW_FRAGMENT = 42;

    /**
     * 作业历史列表的线上、线下fragment切换
     */
    public static final int HW_LINE_TYPE = 43;

    /**
     * 网络恢复后刷新
     */
    public static final int NET_HAS_REFRESH = 44;

    /**
     * 刷新考试列表
     */
    public static final int REFRESH_EXAM_LIST = 35;


    /**
     * token过期
     */
    public static final int TOKEN_EXPIRES = 46;

    /**
     * 修改密码
     */
    public static final int CHANGE_PW = 47;

    /**
     * 作业报告heardView刷新
     */
    public static final int UPDATE_HW_DETAIL = 53;

    /**
     * 作业详情底部数据刷新
     */
    public static final int UPDATE_HW_DETAIL_BOTTOM_DATA = 48;
    /**
     * 拍照重做时刷新数据
     */
    public static final int UPDATE_RETAKEPHOTO_CAMERA = 49;
    /**
     * 选择图片重做时刷新数据
     */
    public static final int UPDATE_RETAKEPHOTO_ALUM = 50;
    /**
     * 从学校同步之后返回的时候刷一下数据
     */
    public static final int UPDATE_SYNC_TEACH = 36;
    /**
     * 切换设备，切换班级重新拉数据
     */

    public static final int UPDATE_CLASS_DATA = 51;
    /**
     * 切换班级重新拉数据
     */

    public static final int UPDATE_CLASS_HW_DATA = 52;

    /**
     * 切换学生重新拉数据
     */

    public static final int UPDATE_STU_LIST = 54;

    /**
     * 更新我的页面数据
     */

    public static final int UPDATE_MINE_DATA = 55;

    /**
     * 头像上传之后更新显示的头像。
     */

    public static final int UPDATE_IMAGE_CROP = 56;

    /**
     * 切换到作业未完成fragment
     */

    public static final int SWITCH_HW_INCOMPLETE_FRAGMENT = 57;

    /**
     * 通知点击更新
     */
    public static final int NOTIFICATION_PAYLOAD = 58;

    /**
     * Code 31. It has no description here; its meaning is set by the code that sends and receives
     * it.
     */
    public static final int DELELE_DOC_FILE_ZERO = 31;

    /**
     * Code 29. It sits among the REFRESH_PEB codes, but its value differs from each of them.
     */
    public static final int GO_PEB_INDEX_PAGE = 29;

    /**
     * Code 59, the highest value in the 0 to 59 run.
     */
    public static final int FINISH_MAINACTIVITY = 59;

    /**
     * 返回后刷新页面
     */
    public static final int REFRESH_PEB_INDEX_PAGE = 25;

    /**
     * Code 24. It is distinct from REFRESH_PEB_LIST_PAGE_END_NEXT (27) and
     * REFRESH_PEB_LIST_PAGE_ACTIVITY (32).
     */
    public static final int REFRESH_PEB_LIST_PAGE = 24;

    /**
     * Code 28. It sits next to REFRESH_PEB_LIST_PAGE_END_NEXT (27) but carries a different value.
     */
    public static final int REFRESH_PEB_LIST_ITEM = 28;

    /**
     * Code 10. It is distinct from UPDATE_RECORD_MAIN, which is 40.
     */
    public static final int UPDATE_REHEARSE_RECORD_MAIN = 10;

    /**
     * 在review里面，最后一个PEB重温之后，返回到列表第一页，并刷新返回数据。
     */
    public static final int REFRESH_PEB_LIST_PAGE_END_NEXT = 27;

    /**
     * 刷新PEB列表页面(Activity)
     */
    public static final int REFRESH_PEB_LIST_PAGE_ACTIVITY = 32;

    /**
     * 主页刷新PEB
     */
    public static final int MAIN_REFRESH_PEB = 30;

    /**
     * 作业列表比率最高的,点击重做，返回之后刷新。
     */
    public static final int MAIN_REFRESH_FAMOUS = 34;

    /**
     * 下一个练习
     */
    public static final int PRACTICE_NEXT = 11;


    /**
     * 指定界面需要返回的操作
     */
    public static final int EVENT_TYPE_BACK = 26;

    /**
     * 取消该次登录
     */
    public static final int EVENT_EXAM_LOGOUT = 6;
    /**
     * Code 7 is the homework counterpart of EVENT_EXAM_LOGOUT, which is 6.
     */
    public static final int EVENT_HW_LOGOUT = 7;

    /**
     * 用于登录的事件流的发送
     */
    public static final int EXAM_QRCODE_LOGIN_SUCCESS = 8;
    /**
     * Code 9 is the homework counterpart of EXAM_QRCODE_LOGIN_SUCCESS, which is 8.
     */
    public static final int HW_QRCODE_LOGIN_SUCCESS = 9;
    /**
     * 用于拍照页面关闭的事件流的发送
     */
    public static final int FINISH_TAKEPHOTO_PAGE = 23;

    /**
     * 事件的类型
     */
    private int type;

    /**
     * 事件的数据内容
     */
    private T data;

    /**
     * Leaves data null, so receivers of this kind of event must not rely on getData.
     */
    public RxbusEvent(int type) {
        this.type = type;
    }


    /**
     * Sets both the type code and the payload at once.
     */
    public RxbusEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The type stays at the int default of 0, which is the value of SWITCH_OBJ_TEAL, so a receiver
     * that checks the type reads such an event as that code.
     */
    public RxbusEvent(T data) {
        this.data = data;
    }

    /**
     * Returns whatever the last constructor or setType stored; it is 0 if neither set it.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null when the event was built with the type-only constructor and setData was never
     * called.
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


}
