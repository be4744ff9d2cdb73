/*
 * Binds ChooseMuyuActivity's rv_list field to the RecyclerView with id rv_list found under the
 * given root view, and clears that field on unbind; a second unbind throws, because the first call
 * nulls the stored target.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class ChooseMuyuActivity_ViewBinding implements Unbinder {
  private ChooseMuyuActivity target;

  public ChooseMuyuActivity_ViewBinding(ChooseMuyuActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseMuyuActivity_ViewBinding(ChooseMuyuActivity target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseMuyuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
