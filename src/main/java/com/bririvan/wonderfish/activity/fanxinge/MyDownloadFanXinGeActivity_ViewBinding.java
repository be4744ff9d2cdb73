/*
 * Binds the activity's three view fields by id from a root view, which is the window's decor view
 * when none is given. findRequiredViewAsType fails at bind time if an id is missing or has the
 * wrong type. unbind nulls those fields and drops the target.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyDownloadFanXinGeActivity_ViewBinding implements Unbinder {
  private MyDownloadFanXinGeActivity target;

  public MyDownloadFanXinGeActivity_ViewBinding(MyDownloadFanXinGeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDownloadFanXinGeActivity_ViewBinding(MyDownloadFanXinGeActivity target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MyDownloadFanXinGeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
