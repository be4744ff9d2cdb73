/*
 * Binds and clears the three views that BaseMaterialsFragment annotates with @BindView. The
 * constructor looks each one up by id in the given root view and fails if it is missing or of
 * another type. unbind nulls them and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BaseMaterialsFragment_ViewBinding implements Unbinder {
  private BaseMaterialsFragment target;

  public BaseMaterialsFragment_ViewBinding(BaseMaterialsFragment target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  public void unbind() {
    BaseMaterialsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
