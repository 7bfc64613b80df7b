/*
 * Base for fragments that show question numbers in two seven-column grids, one for obj entries and
 * one for tea entries. initTiHao is fed a CodeList: for each non-empty list it puts a label entry
 * in front, then either builds the adapter and grid on first use or hands the new list to the
 * existing adapter; a null or empty list clears an existing adapter and leaves a missing one
 * absent. Item clicks in either grid go to the subclass through seeMoreAdapterOnItemClick with the
 * adapter and a code type of "obj" or "tea".
 */
package com.calnovia.xsxparent.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.adapter.SeeMoreAdapter;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;
import com.calnovia.xsxparent.bean.ExamPracticeBean;

import java.util.List;

public abstract class SeeMoreTiHaoFragment extends BaseFragment {

    @BindView(R.id.rv_obj_tiHao)
    RecyclerView mRcyObjTiHao;
    @BindView(R.id.rv_tea_tiHao)
    RecyclerView mRcyTeaTiHao;

    /**
     * Columns per grid row; the same number goes to each adapter and its GridLayoutManager.
     */
    private int spanCount = 7;
    public SeeMoreAdapter selectedAdapter;
    public SeeMoreAdapter objAdapter;
    public SeeMoreAdapter teaAdapter;
    public String selectedCodeType;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    public void initTiHao(ExamPracticeBean.CodeList codeList) {
        if (codeList.getObj() != null && codeList.getObj().size() > 0) {
            List<ExamPracticeBean.CodeInfo> objList = codeList.getObj();
            ExamPracticeBean.CodeInfo objInfo = new ExamPracticeBean.CodeInfo();
            objInfo.setCode("客观题");
            // The label is inserted at index 0, so real entries start at position 1 of the list
            // the adapter receives.
            objList.add(0, objInfo);
            // The click listener and layout manager are set up only on the first call; later calls
            // just replace the data.
            if (objAdapter == null) {
                objAdapter = new SeeMoreAdapter(spanCount, objList);
                objAdapter.setOnITEMClickListener(new SeeMoreAdapter.OnItemClick() {
                    @Override
                    public void onItemClick(int index, int groupPosition) {
                        seeMoreAdapterOnItemClick(objAdapter, "obj", index, groupPosition);
                    }
                });
                mRcyObjTiHao.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                mRcyObjTiHao.setAdapter(objAdapter);
            } else {
                objAdapter.resetData(objList);
            }
        } else {
            if (objAdapter != null) {
                objAdapter.clearData();
            }
        }

        if (codeList.getTea() != null && codeList.getTea().size() > 0) {
            List<ExamPracticeBean.CodeInfo> teaList = codeList.getTea();
            ExamPracticeBean.CodeInfo teaInfo = new ExamPracticeBean.CodeInfo();
            teaInfo.setCode("主观题");
            teaList.add(0, teaInfo);
            if (teaAdapter == null) {
                teaAdapter = new SeeMoreAdapter(spanCount, teaList);
                teaAdapter.setOnITEMClickListener(new SeeMoreAdapter.OnItemClick() {
                    @Override
                    public void onItemClick(int index, int groupPosition) {
                        seeMoreAdapterOnItemClick(teaAdapter, "tea", index, groupPosition);
                    }
                });
                mRcyTeaTiHao.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                mRcyTeaTiHao.setAdapter(teaAdapter);
            } else {
                teaAdapter.resetData(teaList);
            }
        } else {
            if (teaAdapter != null) {
                teaAdapter.clearData();
            }
        }
    }

    /**
     * Subclasses decide what a tap does; codeType tells which grid it came from.
     */
    abstract void seeMoreAdapterOnItemClick(SeeMoreAdapter adapter, String codeType, int index, int groupPosition);

    public void setTiHaoBg(SeeMoreAdapter adapter) {

    }

}
