/*
 * Binds HammerEditView's grid, container and preview views by resource id, and routes debounced
 * taps on the preview image to startPreviewAnimation. unbind clears those fields and removes the
 * preview's listener. A second unbind call throws IllegalStateException.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class HammerEditView_ViewBinding implements Unbinder {
  private HammerEditView target;

  private View view2131231023;

  public HammerEditView_ViewBinding(HammerEditView target) {
    this(target, target);
  }

  public HammerEditView_ViewBinding(final HammerEditView target, View source) {
    this.target = target;

    View view;
    target.gl_fishs_dynamic = Utils.findRequiredViewAsType(source, R.id.gl_fishs_dynamic, "field 'gl_fishs_dynamic'", GridLayout.class);
    target.ll_fishs_dynamic = Utils.findRequiredViewAsType(source, R.id.ll_fishs_dynamic, "field 'll_fishs_dynamic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_fish_dynamic, "field 'iv_fish_dynamic' and method 'startPreviewAnimation'");
    target.iv_fish_dynamic = Utils.castView(view, R.id.iv_fish_dynamic, "field 'iv_fish_dynamic'", ImageView.class);
    // The preview view is kept here so unbind can remove its click listener, which holds a
    // reference to the target.
    view2131231023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPreviewAnimation();
      }
    });
  }

  @Override
  public void unbind() {
    HammerEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gl_fishs_dynamic = null;
    target.ll_fishs_dynamic = null;
    target.iv_fish_dynamic = null;

    view2131231023.setOnClickListener(null);
    view2131231023 = null;
  }
}
