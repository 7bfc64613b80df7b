/*
 * Shows how far the student is from a target school. It loads the most recent exam and the target
 * school, then requests a forecast of the score and rank gains still needed. onAttach reads the
 * arguments, and initData stores the current user and starts getData. The two first requests run
 * one after the other through Observable.concat. Their results are kept in the shared fields
 * itemId and targetSchool. The forecast request is sent from doFinally and uses those fields.
 * InterestSubjectAdapter is a row adapter for attention subjects from the last-exam bean.
 */
package com.calnovia.xsxparent.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.evvonex.paras.GlobalUserInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.ItemPracticeAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseRVAdapter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.ForcastSchoolBean;
import com.calnovia.xsxparent.bean.LastExamBean;
import com.calnovia.xsxparent.bean.TabTitleBean;
import com.calnovia.xsxparent.bean.TargetSchoolBean;
import com.calnovia.xsxparent.bean.UserBean;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.UserUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *  考试轨迹
 */
public class LACExamSecondFragment extends BaseFragment {


    /**
     * Set only from the TargetSchoolBean response. It stays null if that response never arrives,
     * and the forecast request is then skipped.
     */
    private String targetSchool;
    private static final String TAG = "LACExamSecondFragment";
    @BindView(R.id.tv_to_school)
    TextView mTvToSchool;
    @BindView(R.id.tv_need_jinbu_score)
    TextView mTvNeedJinBuScore;
    @BindView(R.id.tv_need_school_paiming)
    TextView mTvNeedSchoolPaiMing;

    public static final String SHOW_CONTENT_TYPE = "showcontenttype";
    private Unbinder mUnbinder;
    private int getShowContentType;
    /**
     * Starts as the "item_id" argument and is replaced by the last exam's item id when that
     * response arrives; the forecast request sends whichever value it holds.
     */
    private String itemId;
    private TabTitleBean tabTitleBean;
    private String subject = "";
    private String unum;

    private boolean notUpdateCuoYinNum;
    private int practicePosition;
    private int currentPracticeType;
    private int page = 2;
    private boolean isResultPageRqNext;
    private ItemPracticeAdapter mAdapter;
    private UserBean info;
    private String cuoyinType;
    private List<LastExamBean.Attention> mInterestSubjectList = new ArrayList<>();
    private InterestSubjectAdapter subjectAdapter;
    private LinearLayoutManager manager;
    private int pages = 2;

    public LACExamSecondFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Missing keys give Bundle defaults: 0 for the int and null for the strings, so
            // subject becomes null here if "subject" is absent, despite its "" initializer.
            getShowContentType = getArguments().getInt(SHOW_CONTENT_TYPE);
            tabTitleBean = getArguments().getParcelable("TabTitleBean");
            itemId = getArguments().getString("item_id");
            subject = getArguments().getString("subject");
            cuoyinType = getArguments().getString("cuoyinType");
        }
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_lac_exam_second;
    }

    @Override
    protected void initView() {
        mUnbinder = ButterKnife.bind(this, getLayout());
    }

    @Override
    protected void initData() {
        hideTitleBar();
        // info must be set before getData, which reads its jx_unum for both the last-exam and
        // forecast requests.
        info = GlobalUserInfo.INSTANCE.getUserBean();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The loading dialog opened here is closed only in the doFinally block below.
        DialogLoading.showAVDialog(getActivity(), false);
        // concat subscribes to the target-school request only after the last-exam request
        // completes, so itemId is already updated when the target school arrives. If the first
        // request fails, the second is never made.
        addDisposable(Observable.concat(ServiceFactory.getApiService().myLastExam(info.getJx_unum(), UserUtil.INSTANCE.getServerId()),
                ServiceFactory.getApiService().myExamTargetSchool(UserUtil.INSTANCE.getServerId()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.e("doOnComplete"))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after completion, an error or disposal alike. So the
                        // dialog always closes, and the forecast request below is sent only once a
                        // target school has been received.
                        Logger.e("doFinally");
                        DialogLoading.cancelDialog();
                        if (targetSchool == null) {
                            return;
                        }
                        // 两个请求结束后，按最后一次考试和目标学校查询预测结果
                        addDisposable(ServiceFactory.getApiService().myExamForecastSchool(itemId,
                                info.getJx_unum(), targetSchool, UserUtil.INSTANCE.getServerId()),
                                new BaseObserver<ForcastSchoolBean>() {
                                    // Runs only after a target school was received, so the request
                                    // always carries a non-null school name.
                                    @Override
                                    public void onSuccess(ForcastSchoolBean bean) {
                                        // A null bean leaves both labels unchanged; the
                                        // improvement score and rank are shown exactly as the
                                        // server's values format with %s.
                                        if (bean != null) {
                                            mTvNeedJinBuScore.setText(String.format("%s", bean.getDats().getJinbufen()));
                                            mTvNeedSchoolPaiMing.setText(String.format("%s", bean.getDats().getJinbupm()));
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        // A failure without a message shows no toast.
                                        if (!TextUtils.isEmpty(msg)) {
                                            CommonUtils.showShortToast(msg);
                                        }
                                    }

                                    @Override
                                    public void onTokenExpired() {

                                    }
                                });
                    }
                })
                .subscribeWith(new BaseObserver() {
                    // The observer is raw, so it receives both response types; instanceof decides
                    // which field each result fills, and any other type is ignored.
                    @Override
                    public void onSuccess(Object result) {
                        Logger.e("Observable.merge  onSuccess");
                        if (result instanceof LastExamBean)
                        {
                            //最后一次考试
                            LastExamBean bean = (LastExamBean) result;
                            // The item id from the last exam overrides the one passed in the
                            // arguments.
                            itemId = bean.getItem_id();
                            Logger.e("Observable.merge  onSuccess="+ itemId);
                        } else if (result instanceof TargetSchoolBean)
                        {
                            //获取目标学校
                            TargetSchoolBean bean = (TargetSchoolBean) result;
                            // Only the first target school is used; an empty list leaves it unset.
                            if (bean.getData().isEmpty()) {
                                return;
                            }
                            targetSchool = bean.getData().get(0).getSchool();
                            // The label reads 距离考上【school】 with the first school's name in the
                            // brackets.
                            mTvToSchool.setText(String.format("距离考上【%s】",targetSchool));
                            Logger.e("Observable.merge  onSuccess="+targetSchool);
                        }
                    }

                    // Any error ends the concatenated stream. doFinally still runs, but if
                    // targetSchool was never set, the forecast is skipped.
                    @Override
                    public void onError(int code, String msg) {
                        Logger.e("Observable.merge  onError");
                        if (!TextUtils.isEmpty(msg)) {
                            CommonUtils.showShortToast(msg);
                        }
                    }

                    @Override
                    public void onTokenExpired() {

                    }
                }));
    }


    /**
     * Fills one row per attention subject: the subject name, grade and class rankings, and the
     * weak-point and wrong-question counts.
     */
    private static class InterestSubjectAdapter extends BaseRVAdapter<LastExamBean.Attention, BaseViewHolder> {
        public InterestSubjectAdapter(int layoutResId, List<LastExamBean.Attention> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LastExamBean.Attention item) {
            // Each setter takes the item's value directly and maps it onto the matching text view
            // id in the row layout.
            helper.setText(R.id.tv_subject, item.getSubject());
            helper.setText(R.id.tv_grade_ranking, item.getX_pm());
            helper.setText(R.id.tv_class_ranking, item.getB_pm());
            helper.setText(R.id.tv_zhishidian, item.getWeizhangwo_count());
            helper.setText(R.id.tv_cuoti, item.getCuoti_count());
        }
    }
}
