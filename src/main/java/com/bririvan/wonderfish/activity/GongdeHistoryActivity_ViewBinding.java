package com.bririvan.wonderfish.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Binds GongdeHistoryActivity's three views. There are no click handlers, so unbind only nulls the
 * fields.
 */
public class GongdeHistoryActivity_ViewBinding implements Unbinder {
  private GongdeHistoryActivity target;

  public GongdeHistoryActivity_ViewBinding(GongdeHistoryActivity target) {
    // Binds against the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public GongdeHistoryActivity_ViewBinding(GongdeHistoryActivity target, View source) {
    this.target = target;

    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    GongdeHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of repeating the work.
    this.target = null;

    target.empty_view = null;
    target.rv_list = null;
    target.refreshLayout = null;
  }
}
