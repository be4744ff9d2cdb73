/*
 * Wires FeedbackActivity's two text fields and two click targets from the layout, using the
 * window's decor view as the root unless another view is given. Each click goes through a
 * DebouncingOnClickListener to the activity's tv_history or tv_done method. unbind clears the
 * fields and listeners once, and a second call throws.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so that unbind can remove the click listener from the history view, and likewise for the
   * done view below.
   */
  private View view2131231525;

  private View view2131231515;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, so the layout must
    // contain both fields.
    target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'tv_history'");
    view2131231525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_history();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'tv_done'");
    view2131231515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_done();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // The target is nulled right after this check, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_feedback = null;
    target.et_contact = null;

    view2131231525.setOnClickListener(null);
    view2131231525 = null;
    view2131231515.setOnClickListener(null);
    view2131231515 = null;
  }
}
