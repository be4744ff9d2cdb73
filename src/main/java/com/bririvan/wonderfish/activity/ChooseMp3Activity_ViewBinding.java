/*
 * Binds ChooseMp3Activity's rv_list field to the RecyclerView with id rv_list, and Butterknife
 * throws at bind time if the view is missing or of another type. unbind sets the field to null and
 * clears target, so a repeated unbind throws IllegalStateException.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class ChooseMp3Activity_ViewBinding implements Unbinder {
  private ChooseMp3Activity target;

  public ChooseMp3Activity_ViewBinding(ChooseMp3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseMp3Activity_ViewBinding(ChooseMp3Activity target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseMp3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
