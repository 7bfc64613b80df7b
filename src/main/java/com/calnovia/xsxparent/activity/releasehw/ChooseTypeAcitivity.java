/*
 * Shows a list of cut answer photos passed in by intent. The user can reorder them by dragging,
 * delete them, or select several and give them a question type chosen from a popup, then submit.
 * cutSelectEntities is edited by the item listener, the drag callback and the type setter, and is
 * read by the upload chain. Each of these edits is followed by an adapter notification. mOperaType
 * decides what tapping an item does. Submitting either forwards the whole list as JSON to
 * ReleasehwActivity when no work_id was passed, or uploads the photos one at a time in list order,
 * with each success starting the next upload.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.calnovia.scanprint.base.BaseTitleActivity;
import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.MainActivity;
import com.calnovia.xsxparent.adapter.ChooseCutViewAdapter;
import com.calnovia.xsxparent.adapter.TopicTypeAdapter;
import com.calnovia.xsxparent.base.BaseObserver;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.base.BaseView;
import com.calnovia.xsxparent.bean.CutSelectEntitiesResult;
import com.calnovia.xsxparent.bean.CutSelectEntity;
import com.calnovia.xsxparent.bean.TopicType;
import com.calnovia.xsxparent.network.ServiceFactory;
import com.calnovia.xsxparent.utils.AppManager;
import com.calnovia.xsxparent.utils.CommonUtils;
import com.calnovia.xsxparent.utils.DialogLoading;
import com.calnovia.xsxparent.utils.ImgLoader;
import com.calnovia.xsxparent.utils.LogTagUtils;
import com.calnovia.xsxparent.utils.MMKVUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChooseTypeAcitivity extends BaseTitleActivity {
    /**
     * The list handed to ChooseCutViewAdapter; it is filled and edited in place and never
     * reassigned.
     */
    List<CutSelectEntity> cutSelectEntities = new ArrayList<>();
    @BindView(R.id.fl_guide)
    FrameLayout flGuide;
    @BindView(R.id.img_guide)
    ImageView imgGuide;
    @BindView(R.id.rcy)
    RecyclerView rcy;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvChooseType)
    TextView tvChooseType;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    private ChooseCutViewAdapter mChooseCutViewAdapter;
    /**
     * Starts at 3, so tapping an item deletes it until select mode is entered; 2 toggles
     * selection, and 1, set by reSetBottomView, makes item taps do nothing.
     */
    private int mOperaType = 3;
    private TopicTypeAdapter topicTypeAdapter;
    List<TopicType> typeList = new ArrayList<>();
    private PopupWindow mPWChooseType;
    private String stringChooseType;
    /**
     * -1 means no type picked yet, and saving in select mode is refused while it stays -1;
     * reSetBottomView does not reset it, so a later save reuses the last choice.
     */
    private int currentType = -1;
    /**
     * Both ids come from the intent. An empty work_id switches submit to the ReleasehwActivity
     * path; otherwise both ids are sent with each upload and also form the saveTopic key cleared
     * on completion.
     */
    private String work_id;
    private String temp_id;
    private Unbinder bind;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choose_type;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected int getPageTitle() {
        return 0;
    }

    @Override
    protected void afterCreate() {
        // Views must be bound before initView uses rcy, and initView must create the adapter
        // before initData, because initData's reSortDataList calls into it.
        bind = ButterKnife.bind(this);
        showTitleBar();
        setMiddleTitle("上传答案预览");
        setRightTitle("提交作业");
        initView();
        initData();
        initchooseData();
    }

    private void hideGif() {
        imgGuide.setVisibility(View.GONE);
        flGuide.setVisibility(View.GONE);
        ImgLoader.stopGif();
    }

    private void initchooseData() {
        // The popup reports a row index, while the first number is the type stored on entities, so
        // order and code differ; for example, picking row 1 sets currentType to 5.
        typeList.add(new TopicType(1,"单选题"));
        typeList.add(new TopicType(5,"多选题"));
        typeList.add(new TopicType(4,"判断题"));
        typeList.add(new TopicType(2,"填空题"));
        typeList.add(new TopicType(3,"解答题"));


        View typeView = LayoutInflater.from(this).inflate(R.layout.layout_rv_exam, null);
        RecyclerView rcyCamera = typeView.findViewById(R.id.rv_content);
        rcyCamera.setLayoutManager(new LinearLayoutManager(this));
        topicTypeAdapter = new TopicTypeAdapter(this, typeList);
        rcyCamera.setAdapter(topicTypeAdapter);

        // Fixed size of 130 by 225 dp, converted to pixels for the device; focusable plus
        // outside-touchable lets a tap outside close it.
        mPWChooseType = new PopupWindow(typeView, SizeUtils.dp2px(130), SizeUtils.dp2px(225));
        mPWChooseType.setOutsideTouchable(true);
        mPWChooseType.setFocusable(true);
        initAdapterClick();
    }

    private void initAdapterClick() {
        // integer is the tapped row index into typeList; the choice is only recorded and shown
        // here, and setNewType applies it to entities later.
        topicTypeAdapter.setOnOperaListener((integer) -> {
            mPWChooseType.dismiss();
            topicTypeAdapter.setPos(integer);
            stringChooseType = typeList.get(integer).getTypeName();
            currentType = typeList.get(integer).getType();
            tvChooseType.setText(stringChooseType);
        });
    }

    private void initData() {
        // listString and listType are parallel comma-separated lists, so path i gets type i;
        // listType must be present whenever listString is non-empty, since it is split without a
        // check.
        String listString = getIntent().getStringExtra("listString");
        String listType = getIntent().getStringExtra("listType");
        work_id = getIntent().getStringExtra("work_id");
        temp_id = getIntent().getStringExtra("temp_id");
        if (!TextUtils.isEmpty(listString)) {
            String[] split = listString.split(",");
            String[] split1 = listType.split(",");
            List<String> list = Arrays.asList(split);
            List<String> list1 = Arrays.asList(split1);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CutSelectEntity cutSelectEntity = new CutSelectEntity();
                    cutSelectEntity.setPath(list.get(i));
                    // A missing or non-numeric type is swallowed and leaves that entity's type
                    // unset; for example, paths "a.jpg,b.jpg" with types "2" set a type only on
                    // a.jpg.
                    try {
                        cutSelectEntity.setType(Integer.valueOf(list1.get(i)));
                    }catch (Exception e){

                    }
                    cutSelectEntities.add(cutSelectEntity);
                }
                this.reSortDataList();
            }


        }

    }

    private void initView() {
        //设置 可拖拽序号
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        // Lets rows be dragged to reorder cutSelectEntities; see ItemTouchHelperCallback.
        mItemTouchHelper.attachToRecyclerView(rcy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcy.setLayoutManager(layoutManager);
        mChooseCutViewAdapter = new ChooseCutViewAdapter(this, cutSelectEntities);
        rcy.setAdapter(mChooseCutViewAdapter);
        // pos is the tapped adapter position. Removal is followed by a full notifyDataSetChanged,
        // so every row rebinds with its new position.
        mChooseCutViewAdapter.setOnOperaListener((pos) -> {
            if (mOperaType == 3) {
                cutSelectEntities.remove(pos);
                this.reSortDataList();
            } else if (mOperaType == 2) {
                CutSelectEntity selectCutParam = cutSelectEntities.get(pos);
                selectCutParam.setSelect(!selectCutParam.isSelect());
                mChooseCutViewAdapter.notifyItemChanged(pos);
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.tvSelect, R.id.tvDelete, R.id.flChooseType, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSelect:
                // The first press enters select mode and turns the button into save; the second
                // press applies currentType to the selected items and returns to mode 1, or shows
                // a warning if no type was chosen.
                if (mOperaType == 2) {
                    if (currentType == -1){
                        CommonUtils.showShortToast("未选择题型");
                    }else {
                        setNewType();
                        reSetBottomView();
                    }

                } else {
                    tvSelect.setText("保存");
                    tvDelete.setTextColor(ColorUtils.getColor(R.color.B99));
                    // Delete is disabled while selecting so the two modes cannot mix;
                    // reSetBottomView enables it again.
                    tvDelete.setEnabled(false);
                    tvSelect.setTextColor(ColorUtils.getColor(R.color.main_color));
                    mOperaType = 2;
                    //选中模式
                    if (mChooseCutViewAdapter != null) {
                        mChooseCutViewAdapter.setmOperaType(mOperaType);
                    }
                }
                break;
            case R.id.tvDelete:
                // Delete mode disables tvSelect, and tvCancel restores it through reSetBottomView.
                mOperaType = 3;
                tvDelete.setTextColor(ColorUtils.getColor(R.color.main_color));
                tvSelect.setTextColor(ColorUtils.getColor(R.color.B99));
                tvSelect.setEnabled(false);
                //删除模式
                if (mChooseCutViewAdapter != null) {
                    mChooseCutViewAdapter.setmOperaType(mOperaType);
                }
                break;
            case R.id.flChooseType:
                if (mPWChooseType.isShowing()) {
                    mPWChooseType.dismiss();
                } else {
                    // Puts the popup's top-left corner just below the tapped view in screen
                    // coordinates; for example, a view at (40, 600) that is 80 px tall places it
                    // at (40, 680).
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    mPWChooseType.showAtLocation(view, Gravity.NO_GRAVITY,
                            location[0], location[1] + view.getHeight());
                }
                break;
            case R.id.tvCancel:
                reSetBottomView();
                break;
        }
    }

    private void reSetBottomView() {
        // Mode 1 matches neither branch of the item listener, so item taps are ignored. Selections
        // are cleared so the next select round starts empty.
        mOperaType = 1;
        if (mChooseCutViewAdapter != null) {
            for (CutSelectEntity list : cutSelectEntities) {
                list.setSelect(false);
            }
            mChooseCutViewAdapter.setmOperaType(mOperaType);
        }
        tvSelect.setEnabled(true);
        tvDelete.setEnabled(true);
        tvSelect.setText("选择");

        tvDelete.setTextColor(ColorUtils.getColor(R.color.B33));
        tvSelect.setTextColor(ColorUtils.getColor(R.color.B33));
    }

    private void setNewType() {
        // Only items selected in mode 2 get the type; with none selected, nothing changes but the
        // list is still redrawn.
        for (CutSelectEntity list : cutSelectEntities) {
            if (list.isSelect()) {
                list.setType(currentType);
            }
        }
        this.reSortDataList();
    }

    private void reSortDataList() {
        // Only redraws every row from cutSelectEntities; order changes come from drags and
        // removals made on the list itself.
        mChooseCutViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then AiAndChooseActivity is opened with isBack set to
        // true.
        super.onBackPressed();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", true);
        forward(AiAndChooseActivity.class, bundle);
    }

    @Override
    public void topRightClickAction() {
        // 布置作业 (no work_id): the typed cuts are the new homework's questions, set up and posted
        // by ReleasehwActivity.
        if (TextUtils.isEmpty(work_id)) {
            CutSelectEntitiesResult result = new CutSelectEntitiesResult();
            result.setCutSelectEntities(cutSelectEntities);
            Bundle bundle = new Bundle();
            bundle.putString("dataString", CommonUtils.getGson().toJson(result));
            forward(ReleasehwActivity.class, bundle);
            return;
        }
        // This empty check applies only to the upload path; the ReleasehwActivity path above
        // forwards even an empty list.
        if (cutSelectEntities.isEmpty()) {
            CommonUtils.showShortToast("请先添加图片");
            return;
        }
        DialogLoading.showDialog(this);
        // Starts at index 0 and chains through onSuccess, so items are sent strictly one after
        // another in the current list order.
        uploadTopic(0);
    }

    private void uploadTopic(int pos) {
        CutSelectEntity cutSelectEntity = cutSelectEntities.get(pos);
        Map<String, RequestBody> params = new HashMap<>();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        File file = new File(cutSelectEntity.getPath());
        // 创建RequestBody，设置用途并上传
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("file", file.getName(), body);
        List<MultipartBody.Part> parts = builder.build().parts();
        // Concatenating with an empty string turns a null id into the text "null" instead of
        // failing.
        params.put("tmp_id", RequestBody.create(null, "" + temp_id    ));
        params.put("work_id", RequestBody.create(null, "" +work_id    ));
        // code is the 1-based position at submit time, so after drags it follows the order on
        // screen; the third row is sent as code 3.
        params.put("code",RequestBody.create(null, ""+(pos+1)));

        addDisposable(ServiceFactory.getApiService().submitMyAnswer(parts, params), new BaseObserver<Object>(false) {
            @Override
            public void onSuccess(Object data) {
                //答案上传成功
                if (pos == cutSelectEntities.size() - 1) {
                    uploadComplete();
                } else {
                    //再次上传
                    uploadTopic(pos+1);
                }
            }

            @Override
            public void onTokenExpired() {

            }

            @Override
            public void onError(int code, String msg) {
                // An error stops the chain at this item; earlier items are not resent and no retry
                // is made.
                DialogLoading.cancelDialog();
                CommonUtils.showLongToast(msg);
            }
        });

    }

    private void uploadComplete() {
        // Stores an empty string under the saveTopic key for this work_id and temp_id.
        MMKVUtils.putString("saveTopic"+work_id+temp_id,"");
        DialogLoading.cancelDialog();
        CommonUtils.showShortToast("提交成功");
        // Closes every activity except MainActivity, which ends this screen and any others above
        // MainActivity.
        AppManager.getAppManager().finishAllActivityExclude(MainActivity.class);
    }

    private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Vertical dragging only; swipe directions are 0, so onSwiped is never triggered.
            int dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags,0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
            // Called on each step of a drag, so a long drag becomes a series of adjacent swaps;
            // the list and the adapter are moved together to stay in line.
            final int fromPosition = fromViewHolder.getAdapterPosition();
            final int toPosition = toViewHolder.getAdapterPosition();
            LogTagUtils.logInfo("==fromPosition=toPosition="+fromPosition+"==="+toPosition);
//交换坐标

            Collections.swap(cutSelectEntities,fromPosition,toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After the drop, a full redraw 300 ms later rebinds every row, since notifyItemMoved
            // moves views without rebinding them.
            rcy.postDelayed(() -> reSortDataList(),300);
        }
    }
}
