/*
 * Connects the fragment's annotated view fields to views in the inflated layout, and clears them
 * again later. The constructor looks up each id in source and casts the view to the type of its
 * field. unbind nulls those fields and its own target, and a binding can be unbound only once.
 */
package com.bririvan.wonderfish.activity.fanxinge.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.bririvan.wonderfish.view.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MySaleFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and a null value here marks the binding as already cleared.
   */
  private MySaleFragment target;

  public MySaleFragment_ViewBinding(MySaleFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // description appears in the error.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerViewEmptySupport.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.tv_name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tv_name1'", TextView.class);
    target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
    target.tv_name3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tv_name3'", TextView.class);
    target.tv_name4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tv_name4'", TextView.class);
    target.tv_value1 = Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
    target.tv_value2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
    target.tv_value3 = Utils.findRequiredViewAsType(source, R.id.tv_value3, "field 'tv_value3'", TextView.class);
    target.tv_value4 = Utils.findRequiredViewAsType(source, R.id.tv_value4, "field 'tv_value4'", TextView.class);
  }

  @Override
  public void unbind() {
    MySaleFragment target = this.target;
    // A second unbind call fails here, so a double unbind is reported and not silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so after unbind this binding no longer holds
    // the fragment.
    this.target = null;

    target.rv_list = null;
    target.refreshLayout = null;
    target.empty_view = null;
    target.tv_name1 = null;
    target.tv_name2 = null;
    target.tv_name3 = null;
    target.tv_name4 = null;
    target.tv_value1 = null;
    target.tv_value2 = null;
    target.tv_value3 = null;
    target.tv_value4 = null;
  }
}
