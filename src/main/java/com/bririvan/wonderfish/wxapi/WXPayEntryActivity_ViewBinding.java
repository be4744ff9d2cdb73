/*
 * Binds the four view fields and two click handlers of WXPayEntryActivity to views found in the
 * layout, and undoes this in unbind. Each lookup is required, so a missing id fails with a message
 * naming the field. The click listeners are DebouncingOnClickListener instances, which drop rapid
 * repeat clicks. The refresh and done views are kept so that unbind can remove their listeners.
 */
package com.bririvan.wonderfish.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.loadingview.CustomStatusView;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  private View tvRefreshView;
  private View tvDoneView;

  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // The window's decor view is used as the root for finding the activity's views.
    this(target, target.getWindow().getDecorView());
  }

  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    View view;
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'tv_refresh'");
    target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tv_done' and method 'done'");
    target.tv_done = Utils.castView(view, R.id.tv_done, "field 'tv_done'", TextView.class);
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", CustomStatusView.class);
  }

  @Override
  public void unbind() {
    WXPayEntryActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_desc = null;
    target.tv_refresh = null;
    target.tv_done = null;
    target.loading_view = null;

    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
