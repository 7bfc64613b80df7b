/*
 * Attaches the web view, its frame container, the refresh layout and the refresh text view from an
 * inflated layout to a BaseWebViewFragment, and clears them again on unbind.
 */
package com.calnovia.xsxparent.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.xsxparent.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseWebViewFragment_ViewBinding implements Unbinder {
  private BaseWebViewFragment target;

  @UiThread
  public BaseWebViewFragment_ViewBinding(BaseWebViewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so the layout must contain all four views.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_fragment, "field 'mWebView'", WebView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_wb_container, "field 'flContainer'", FrameLayout.class);
    target.mSmartRefres = Utils.findRequiredViewAsType(source, R.id.srf_content, "field 'mSmartRefres'", SmartRefreshLayout.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebViewFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.flContainer = null;
    target.mSmartRefres = null;
    target.mTvRefresh = null;
  }
}
