/*
 * Binds the seven view fields of MuyuEditView from a source view, wires clicks on four views to
 * its methods, and undoes both in unbind. Each id is looked up as a required view and cast to its
 * field's type, so a layout without one fails at bind time. Clickable views are also kept in
 * fields here so unbind can detach their listeners. After unbind the target's fields are null, and
 * a second unbind throws.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class MuyuEditView_ViewBinding implements Unbinder {
  private MuyuEditView target;

  private View llStaticView;
  private View llDynamicView;
  private View ivFishDynamicView;
  private View ivAddStaticView;

  public MuyuEditView_ViewBinding(MuyuEditView target) {
    // The target view itself is the root in which the ids are looked up.
    this(target, target);
  }

  public MuyuEditView_ViewBinding(final MuyuEditView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_static, "field 'll_static' and method 'showStatic'");
    target.ll_static = Utils.castView(view, R.id.ll_static, "field 'll_static'", LinearLayout.class);
    llStaticView = view;
    // The debouncing listener drops a click that follows too closely on one just handled, so a
    // quick double tap runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStatic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dynamic, "field 'll_dynamic' and method 'showDynamic'");
    target.ll_dynamic = Utils.castView(view, R.id.ll_dynamic, "field 'll_dynamic'", LinearLayout.class);
    llDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDynamic();
      }
    });
    target.rl_root_static = Utils.findRequiredViewAsType(source, R.id.rl_root_static, "field 'rl_root_static'", RelativeLayout.class);
    target.iv_fish_static = Utils.findRequiredViewAsType(source, R.id.iv_fish_static, "field 'iv_fish_static'", ImageView.class);
    target.gl_fishs_dynamic = Utils.findRequiredViewAsType(source, R.id.gl_fishs_dynamic, "field 'gl_fishs_dynamic'", GridLayout.class);
    target.ll_fishs_dynamic = Utils.findRequiredViewAsType(source, R.id.ll_fishs_dynamic, "field 'll_fishs_dynamic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_fish_dynamic, "field 'iv_fish_dynamic' and method 'startPreviewAnimation'");
    target.iv_fish_dynamic = Utils.castView(view, R.id.iv_fish_dynamic, "field 'iv_fish_dynamic'", ImageView.class);
    ivFishDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPreviewAnimation();
      }
    });
    // Only a listener is attached for this id; no field of the target receives this view.
    view = Utils.findRequiredView(source, R.id.iv_add_static, "method 'iv_add_static'");
    ivAddStaticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_add_static();
      }
    });
  }

  @Override
  public void unbind() {
    MuyuEditView target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a repeated unbind
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_static = null;
    target.ll_dynamic = null;
    target.rl_root_static = null;
    target.iv_fish_static = null;
    target.gl_fishs_dynamic = null;
    target.ll_fishs_dynamic = null;
    target.iv_fish_dynamic = null;

    // Listeners are removed so these views no longer call into the target after unbind.
    llStaticView.setOnClickListener(null);
    llStaticView = null;
    llDynamicView.setOnClickListener(null);
    llDynamicView = null;
    ivFishDynamicView.setOnClickListener(null);
    ivFishDynamicView = null;
    ivAddStaticView.setOnClickListener(null);
    ivAddStaticView = null;
  }
}
