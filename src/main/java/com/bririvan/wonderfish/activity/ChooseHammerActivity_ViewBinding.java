/*
 * Binds ChooseHammerActivity's rv_list field to the RecyclerView with id rv_list, and Butterknife
 * throws at bind time if the view is absent or has the wrong type. unbind nulls that field and
 * clears target, so calling unbind a second time throws IllegalStateException.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class ChooseHammerActivity_ViewBinding implements Unbinder {
  private ChooseHammerActivity target;

  public ChooseHammerActivity_ViewBinding(ChooseHammerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseHammerActivity_ViewBinding(ChooseHammerActivity target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseHammerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
