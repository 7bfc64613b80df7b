/*
 * Binds the two grid RecyclerViews of SeeMoreTiHaoFragment by id, failing if either is missing or
 * not a RecyclerView; unbind nulls both fields and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class SeeMoreTiHaoFragment_ViewBinding implements Unbinder {
    private SeeMoreTiHaoFragment target;

    public SeeMoreTiHaoFragment_ViewBinding(SeeMoreTiHaoFragment target, View source) {
        this.target = target;

        target.mRcyObjTiHao = Utils.findRequiredViewAsType(source, R.id.rv_obj_tiHao, "field 'mRcyObjTiHao'", RecyclerView.class);
        target.mRcyTeaTiHao = Utils.findRequiredViewAsType(source, R.id.rv_tea_tiHao, "field 'mRcyTeaTiHao'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SeeMoreTiHaoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcyObjTiHao = null;
        target.mRcyTeaTiHao = null;
    }
}
