/*
 * Connects BasePaiHangFragment's six view fields to views in its inflated layout, and disconnects
 * them again. The constructor looks each view up by id in source, requiring it to exist and to
 * have the stated type. unbind sets every field back to null.
 */
package com.bririvan.wonderfish.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.EmptyView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BasePaiHangFragment_ViewBinding implements Unbinder {
  private BasePaiHangFragment target;

  public BasePaiHangFragment_ViewBinding(BasePaiHangFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when a view is missing or has the
    // wrong type.
    target.fl_head = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'fl_head'", FrameLayout.class);
    target.fl_bottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'fl_bottom'", FrameLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.ll_base_content = Utils.findRequiredViewAsType(source, R.id.ll_base_content, "field 'll_base_content'", LinearLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  public void unbind() {
    BasePaiHangFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_head = null;
    target.fl_bottom = null;
    target.rv_list = null;
    target.refreshLayout = null;
    target.ll_base_content = null;
    target.empty_view = null;
  }
}
