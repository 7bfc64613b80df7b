/*
 * Fills ViewCorrectVoice's eight view fields by id from a source view and nulls all eight once on
 * unbind. The fields are the ivDeleteVoice and ivVoiceOpera icons, the state, restart and save
 * labels, the two wave ImageViews and the lyVoiceOpera LinearLayout.
 */
package com.calnovia.xsxparent.widget.xssapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;

public class ViewCorrectVoice_ViewBinding implements Unbinder {
  private ViewCorrectVoice target;

  public ViewCorrectVoice_ViewBinding(ViewCorrectVoice target) {
    this(target, target);
  }

  public ViewCorrectVoice_ViewBinding(ViewCorrectVoice target, View source) {
    this.target = target;

    // Each lookup throws, naming the field from the third argument, if its id is absent under
    // source or the view has another class; ViewCorrectVoice's init sets click listeners on four
    // of these right after binding, so it depends on them being filled.
    target.ivDeleteVoice = Utils.findRequiredViewAsType(source, R.id.ivDeleteVoice, "field 'ivDeleteVoice'", ImageView.class);
    target.ivVoiceOpera = Utils.findRequiredViewAsType(source, R.id.ivVoiceOpera, "field 'ivVoiceOpera'", ImageView.class);
    target.tvVoiceState = Utils.findRequiredViewAsType(source, R.id.tvVoiceState, "field 'tvVoiceState'", TextView.class);
    target.tvRestartRecord = Utils.findRequiredViewAsType(source, R.id.tvRestartRecord, "field 'tvRestartRecord'", TextView.class);
    target.tvSaveVoice = Utils.findRequiredViewAsType(source, R.id.tvSaveVoice, "field 'tvSaveVoice'", TextView.class);
    target.ivVoiceWaveLeft = Utils.findRequiredViewAsType(source, R.id.ivVoiceWaveLeft, "field 'ivVoiceWaveLeft'", ImageView.class);
    target.ivVoiceWaveRiht = Utils.findRequiredViewAsType(source, R.id.ivVoiceWaveRiht, "field 'ivVoiceWaveRiht'", ImageView.class);
    target.lyVoiceOpera = Utils.findRequiredViewAsType(source, R.id.lyVoiceOpera, "field 'lyVoiceOpera'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewCorrectVoice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the views turns any repeated unbind into the exception above.
    this.target = null;

    target.ivDeleteVoice = null;
    target.ivVoiceOpera = null;
    target.tvVoiceState = null;
    target.tvRestartRecord = null;
    target.tvSaveVoice = null;
    target.ivVoiceWaveLeft = null;
    target.ivVoiceWaveRiht = null;
    target.lyVoiceOpera = null;
  }
}
