/*
 * Loads the question data for an exam-style answering screen, then hands it to a subclass.
 * afterCreate reads the launch extras and sends one server request, chosen by dataSource: 3
 * creates an exam from a paper, 1 fetches synchronous-teaching practice, 2 fetches a paper's wrong
 * questions, and 4 fetches online homework. A successful reply sets examId, appends the items to
 * the list for that source, and calls obtainDataSuccess. A failed, null or empty reply shows a
 * toast and finishes the activity. Any other dataSource value, including the default 0, sends no
 * request.
 */
package com.calnovia.xsxparent.activity.famous;

import android.content.Intent;
import android.text.TextUtils;

import cn.evvonex.paras.GlobalUserInfo;

import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.base.RxbusEvent;
import com.calnovia.xsxparent.bean.ExamPagerDetailResult;
import com.calnovia.xsxparent.bean.LineHW;
import com.calnovia.xsxparent.bean.LineHWResult;
import com.calnovia.xsxparent.bean.PaperCuoTiBean;
import com.calnovia.xsxparent.bean.QuestionsBean;
import com.calnovia.xsxparent.bean.SyncTeachPracticeBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.manage.XingTaiSystemManage;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.RxBus;
import com.calnovia.xsxparent.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ExamParentActivity extends BaseTitleActivity {
    /**
     * Static, so every instance shares it. It changes only when a non-empty subject is passed;
     * otherwise it keeps the value set by an earlier screen.
     */
    public static long mTimeOut;

    /**
     * Set by whichever branch of afterCreate runs: from the server reply for sources 3 and 1, from
     * the exam_id extra for 2, and from workId for 4.
     */
    public String examId;

    public boolean isContinute;
    /**
     * 传递的可能有本地名卷， 或者名校试卷 3， 错题 2， 课时同步 1， 在线作业 4
     */
    public int dataSource;
    /**
     * Holds source 3 questions. Each of these lists starts empty and is filled with addAll, so
     * only the list matching dataSource gets content.
     */
    public List<QuestionsBean> beanList = new ArrayList<>();
    public List<SyncTeachPracticeBean.Data> syncTeachBeanList = new ArrayList<>();
    public List<PaperCuoTiBean.Data> cuoTiList = new ArrayList<>();
    public List<LineHW> hwList = new ArrayList<>();
    public String title;

    public String subject, xkwId, reset, courseId, id, workId;

    /**
     * 本地名卷才有
     */
    public boolean isNativePaper;

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exam_wrtite;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    /**
     * Reads the extras first, because every branch below builds its request from these fields.
     * Each branch adds its subscription with addDisposable.
     */
    @Override
    protected void afterCreate() {
        Intent intent = getIntent();
        String pagerId = intent.getStringExtra("pagerId");
        subject = intent.getStringExtra("subject");
        xkwId = intent.getStringExtra("xkw_id");
        reset = intent.getStringExtra("reset");
        courseId = intent.getStringExtra("course_id");
        id = intent.getStringExtra("id");
        workId = intent.getStringExtra("workId");
        String examName = intent.getStringExtra("examName");
        title = intent.getStringExtra("title");
        dataSource = intent.getIntExtra("data_source", 0);
        String oldExamId = intent.getStringExtra("exam_id");
        isContinute = intent.getBooleanExtra("isContinute", false);
        isNativePaper = intent.getBooleanExtra("isNativePaper", false);

        // An empty or missing subject leaves mTimeOut unchanged.
        if (!TextUtils.isEmpty(subject)) {
            mTimeOut = UserUtil.INSTANCE.getExamTime(subject);
        }

        String schoolBand = UserUtil.INSTANCE.getUserUnum();
        String gradeId = UserUtil.INSTANCE.getUserGrade();
        String copyNew = ""; // 是否复制试卷 1：复制
        // copyNew becomes "1" only for a fresh start from an existing exam. For example,
        // isContinute false with exam_id "e1" gives "1", but isContinute true with the same id
        // gives "".
        if (!isContinute && !TextUtils.isEmpty(oldExamId)) {
            copyNew = "1";
        }
        // A missing exam_id is replaced by an empty string, so the requests never receive null for
        // it.
        if (TextUtils.isEmpty(oldExamId)) {
            oldExamId = "";
        }

        if (dataSource == 3) {
            String ptype = isNativePaper ? "本地名卷" : "名校试卷"; // 名校试卷, 本地名卷

            addDisposable(ServiceFactory.getApiService().creatExamV1(UserUtil.INSTANCE.getServerId(), examName, schoolBand,
                    pagerId, subject, gradeId, ptype, copyNew, oldExamId), new BaseObserver<ExamPagerDetailResult>(false) {
                @Override
                public void onTokenExpired() {
                }

                @Override
                public void onSuccess(ExamPagerDetailResult result) {
                    // Posts the list-refresh event before handing over the questions;
                    // isNativePaper chooses which refresh event is sent.
                    if (result != null && result.getData() != null) {
                        RxBus.getInstance().post(new RxbusEvent<>(isNativePaper ? RxbusEvent.REFRESH_EXAM_LIST_NATIVE : RxbusEvent.REFRESH_EXAM_LIST));

                        ExamPagerDetailResult.DataBean data = result.getData();
                        examId = data.getExam_id();
                        List<QuestionsBean> queslist = data.getQuestions();
                        beanList.addAll(queslist);
                        obtainDataSuccess();
                    } else {
                        CommonUtils.showLongToast("数据异常");
                        finish();
                    }

                }

                @Override
                public void onError(int code, String msg) {
                    CommonUtils.showLongToast(msg);
                    finish();
                }
            });

        } else if (dataSource == 1) {
            //练习进入， 获取全局user bean
            UserBean userBean = GlobalUserInfo.INSTANCE.getUserBean();
            // With no global user, no request is made, and obtainDataSuccess is never called for
            // this screen.
            if (userBean == null) return;
            addDisposable(ServiceFactory.getApiService().getSyncTeachPractice(subject, userBean.getGrade(), title, UserUtil.INSTANCE.getUserUnum(),
                    xkwId, courseId, id, UserUtil.INSTANCE.getServerId()), new BaseObserver<SyncTeachPracticeBean>() {
                @Override
                public void onTokenExpired() {
                }

                @Override
                public void onSuccess(SyncTeachPracticeBean practiceBean) {
                    // The practice data must be non-empty; an empty list gets the same toast and
                    // finish as a null one.
                    if (practiceBean != null && practiceBean.getData() != null && practiceBean.getData().size() > 0) {
                        List<SyncTeachPracticeBean.Data> queslist = practiceBean.getData();
                        if (queslist != null && queslist.size() > 0) {
                            // Here examId comes from the top level of the reply, not from the data
                            // items.
                            examId = practiceBean.getExam_id();
                            syncTeachBeanList.addAll(queslist);
                            obtainDataSuccess();
                        }
                    } else {
                        CommonUtils.showShortToast("获取练习数据为空");
                        finish();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Falls back to a fixed message when the error message is empty.
                    CommonUtils.showLongToast(TextUtils.isEmpty(msg) ? "获取数据失败" : msg);
                    finish();
                }
            });
        } else if (dataSource == 2) {
            // Wrong-question mode reuses the exam id passed in, which is an empty string if none
            // was given.
            examId = oldExamId;
            addDisposable(ServiceFactory.getApiService().getExamCuoTiQues(oldExamId, reset, UserUtil.INSTANCE.getServerId()), new BaseObserver<PaperCuoTiBean>() {
                @Override
                public void onTokenExpired() {
                }

                @Override
                public void onSuccess(PaperCuoTiBean paperCuoTiBean) {
                    if (paperCuoTiBean != null && paperCuoTiBean.getData() != null) {
                        List<PaperCuoTiBean.Data> dataQues = paperCuoTiBean.getData();
                        // An empty wrong-question list shows a toast and closes the page.
                        if (dataQues.size() > 0) {
                            cuoTiList.addAll(dataQues);
                            obtainDataSuccess();
                        } else {
                            CommonUtils.showShortToast("数据为空");
                            finish();
                        }
                    } else {
                        CommonUtils.showLongToast("数据异常");
                        finish();
                    }

                }

                @Override
                public void onError(int code, String msg) {
                    CommonUtils.showLongToast(msg);
                    finish();
                }
            });
        } else if (dataSource == 4) {
            // A suffix is added to the work id, so workId "42" gives examId "42online".
            examId = workId + "online";
            addDisposable(ServiceFactory.getApiService().doMyOnlineWork(workId), new BaseObserver<LineHWResult>() {
                @Override
                public void onTokenExpired() {

                }

                @Override
                public void onSuccess(LineHWResult lineHWResult) {
                    if (lineHWResult != null && lineHWResult.getData() != null) {
                        List<LineHW> dataList = lineHWResult.getData();
                        if (dataList != null && dataList.size() > 0) {
                            hwList.addAll(dataList);
                            obtainDataSuccess();
                        } else {
                            CommonUtils.showShortToast("数据为空");
                            finish();
                        }

                    } else {
                        CommonUtils.showLongToast("数据异常");
                        finish();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    CommonUtils.showLongToast(msg);
                    finish();
                }
            });

        }
    }


    /**
     * Subclasses render here. When this is called, examId is set and the list for the current
     * dataSource holds at least one item.
     */
    public abstract void obtainDataSuccess();

    @Override
    protected void onStop() {
        // Turns off both the home and back key settings through the system manager before the
        // activity stops.
        XingTaiSystemManage.getAppManager().keycodeHomeEnable(false);
        XingTaiSystemManage.getAppManager().keycodeBackEnable(false);
        super.onStop();
    }
}
