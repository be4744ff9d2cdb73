/*
 * Looks up the fragment's three bound views from the inflated layout when the binding is
 * constructed, and sets those fields back to null on unbind.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyUpFanXinGeFragment_ViewBinding implements Unbinder {
  private MyUpFanXinGeFragment target;

  public MyUpFanXinGeFragment_ViewBinding(MyUpFanXinGeFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or its view has
    // another type.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MyUpFanXinGeFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
