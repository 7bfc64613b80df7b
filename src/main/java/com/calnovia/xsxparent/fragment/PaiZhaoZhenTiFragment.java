package com.calnovia.xsxparent.fragment;

import com.calnovia.xsxparent.R;
import com.calnovia.xsxparent.activity.releasehw.TakePhotoActivity;
import com.calnovia.xsxparent.base.BaseFragment;
import com.calnovia.xsxparent.base.BasePresenter;

/**
 * 拍照诊题 tab: one entry that opens the camera, from which a photographed question goes on to
 * cropping and question cutting.
 */
public class PaiZhaoZhenTiFragment extends BaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_paizhaozhenti;
    }

    @Override
    protected void initView() {
        findView(R.id.cons_paizhao).setOnClickListener(v -> forward(TakePhotoActivity.class));
    }

    @Override
    protected void initData() {
        hideTitleBar();
    }
}
