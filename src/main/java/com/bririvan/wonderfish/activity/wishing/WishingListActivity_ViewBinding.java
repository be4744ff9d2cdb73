/*
 * Connects WishingListActivity's @BindView fields and its back button to the views of a layout.
 * The constructor finds each required view by id and stores it in the matching field, then
 * attaches a debouncing click listener that calls iv_back(). unbind clears all five fields and the
 * listener, and it throws if called a second time.
 */
package com.bririvan.wonderfish.activity.wishing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WishingListActivity_ViewBinding implements Unbinder {
  private WishingListActivity target;

  private View iv_backView;

  public WishingListActivity_ViewBinding(WishingListActivity target) {
    // This form searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WishingListActivity_ViewBinding(final WishingListActivity target, View source) {
    this.target = target;

    View view;
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    // The back view is kept so unbind can remove its listener.
    iv_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
  }

  @Override
  public void unbind() {
    WishingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_view = null;
    target.rv_list = null;
    target.refreshLayout = null;
    target.iv_head = null;
    target.tv_name = null;

    iv_backView.setOnClickListener(null);
    iv_backView = null;
  }
}
