/*
 * Binds EditImageActivity's five view fields by id, either from the activity's decor view or from
 * a given root, and clears them on unbind. Each lookup is required, so the layout must contain all
 * five ids with matching view types or binding fails.
 */
package com.calnovia.xsxparent.activity.releasehw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public class EditImageActivity_ViewBinding implements Unbinder {
    private EditImageActivity target;

    @UiThread
    public EditImageActivity_ViewBinding(EditImageActivity target) {
        // The one-argument form searches the whole window's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
        this.target = target;

        target.flAllSharp = Utils.findRequiredViewAsType(source, R.id.flAllSharp, "field 'flAllSharp'", FrameLayout.class);
        target.flRotate = Utils.findRequiredViewAsType(source, R.id.flRotate, "field 'flRotate'", FrameLayout.class);
        target.ivSure = Utils.findRequiredViewAsType(source, R.id.ivSure, "field 'ivSure'", ImageView.class);
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'mCropImageView'", CropImageView.class);
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditImageActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flAllSharp = null;
        target.flRotate = null;
        target.ivSure = null;
        target.mCropImageView = null;
        target.mImgBack = null;
    }
}
