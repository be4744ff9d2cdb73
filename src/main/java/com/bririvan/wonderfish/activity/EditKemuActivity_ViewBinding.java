/*
 * Binds EditKemuActivity's three EditText fields and two LinearLayout fields from the given root
 * view. It also attaches debouncing click listeners that forward to selectCount, selectTime, save
 * and ll_auto_set. The one-argument constructor uses the window's decor view as the root. Every
 * view given a listener is kept in a field so unbind can detach it; unbind also nulls the target's
 * view fields, and calling it a second time throws.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class EditKemuActivity_ViewBinding implements Unbinder {
  private EditKemuActivity target;

  private View llCountClickView;

  private View llTimeClickView;

  private View tvCommitClickView;

  private View llAutoSetClickView;

  public EditKemuActivity_ViewBinding(EditKemuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditKemuActivity_ViewBinding(final EditKemuActivity target, View source) {
    this.target = target;

    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_value = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'et_value'", EditText.class);
    target.et_delay = Utils.findRequiredViewAsType(source, R.id.et_delay, "field 'et_delay'", EditText.class);
    View view;
    // ll_count is both a bound field and a click target, so it is looked up once as a View and
    // then cast; the description names both so a missing view gives a clear error.
    view = Utils.findRequiredView(source, R.id.ll_count, "field 'll_count' and method 'selectCount'");
    target.ll_count = Utils.castView(view, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    llCountClickView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a quick double tap
    // runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'selectTime'");
    target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    llTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    // tv_commit and ll_auto_set only receive click listeners; they are not stored into any field
    // of the target.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'save'");
    tvCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auto_set, "method 'll_auto_set'");
    llAutoSetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_auto_set();
      }
    });
  }

  @Override
  public void unbind() {
    EditKemuActivity target = this.target;
    // The target is nulled before cleanup, so any later unbind fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.et_value = null;
    target.et_delay = null;
    target.ll_count = null;
    target.ll_time = null;

    // Detaching each listener stops the views from holding the activity through the anonymous
    // listeners that capture target.
    llCountClickView.setOnClickListener(null);
    llCountClickView = null;
    llTimeClickView.setOnClickListener(null);
    llTimeClickView = null;
    tvCommitClickView.setOnClickListener(null);
    tvCommitClickView = null;
    llAutoSetClickView.setOnClickListener(null);
    llAutoSetClickView = null;
  }
}
