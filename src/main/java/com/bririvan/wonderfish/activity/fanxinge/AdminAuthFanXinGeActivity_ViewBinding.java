/*
 * Butter Knife binding that fills the activity's three view fields by looking each view up by id
 * in a source view and checking its type. The one-argument constructor uses the window's decor
 * view as the source. unbind nulls the fields, and a second call to unbind throws.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class AdminAuthFanXinGeActivity_ViewBinding implements Unbinder {
  private AdminAuthFanXinGeActivity target;

  public AdminAuthFanXinGeActivity_ViewBinding(AdminAuthFanXinGeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdminAuthFanXinGeActivity_ViewBinding(AdminAuthFanXinGeActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes Butter Knife throw here, naming the field in
    // the message.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  public void unbind() {
    AdminAuthFanXinGeActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
