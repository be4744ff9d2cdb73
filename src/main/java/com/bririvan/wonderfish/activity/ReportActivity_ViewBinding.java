/*
 * Finds the report screen's image grid and text field by id in the given root view and assigns
 * them to the activity's fields, and routes clicks on tv_done to report() through a debouncing
 * listener. unbind nulls those fields and the listener; calling it twice throws.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View tvDone;

  public ReportActivity_ViewBinding(ReportActivity activity) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.gl_images = Utils.findRequiredViewAsType(source, R.id.gl_images, "field 'gl_images'", GridLayout.class);
    target.et_report = Utils.findRequiredViewAsType(source, R.id.et_report, "field 'et_report'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'report'");
    tvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // target doubles as the bound flag; clearing it first makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gl_images = null;
    target.et_report = null;

    tvDone.setOnClickListener(null);
    tvDone = null;
  }
}
