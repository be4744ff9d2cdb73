/*
 * Binds FeedbackHistoryActivity's empty view, list and refresh layout from the layout, using the
 * window's decor view as the root unless another view is passed. Each lookup throws when the id is
 * missing or has another type. unbind nulls the three fields and throws if it is called a second
 * time.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FeedbackHistoryActivity_ViewBinding implements Unbinder {
  private FeedbackHistoryActivity target;

  public FeedbackHistoryActivity_ViewBinding(FeedbackHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackHistoryActivity_ViewBinding(FeedbackHistoryActivity target, View source) {
    this.target = target;

    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind sees null and throws at the
    // check above.
    this.target = null;

    target.empty_view = null;
    target.rv_list = null;
    target.refreshLayout = null;
  }
}
