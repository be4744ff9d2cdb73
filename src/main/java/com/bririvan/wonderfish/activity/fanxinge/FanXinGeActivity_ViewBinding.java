/*
 * Butter Knife binding for FanXinGeActivity. It fills the tab layout, view pager and root content
 * fields, and connects the back and publish views to iv_back() and iv_publish() through debouncing
 * listeners that ignore rapid repeat clicks. Both clickable views are stored because the activity
 * keeps no fields for them, and unbind needs them to remove the listeners. unbind nulls every
 * field and stored view, and calling it a second time throws IllegalStateException.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.google.android.material.tabs.TabLayout;

public class FanXinGeActivity_ViewBinding implements Unbinder {
  private FanXinGeActivity target;

  private View ivBackView;

  private View ivPublishView;

  public FanXinGeActivity_ViewBinding(FanXinGeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FanXinGeActivity_ViewBinding(final FanXinGeActivity target, View source) {
    this.target = target;


    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_collect, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Bound as a plain View because the activity only changes its background resource.
    target.ll_root_content = Utils.findRequiredView(source, R.id.ll_root_content, "field 'll_root_content'");
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
    // The same local variable is reused for the second clickable view; ivPublishView keeps its own
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'iv_publish'");
    ivPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_publish();
      }
    });
  }

  @Override
  public void unbind() {
    FanXinGeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ll_root_content = null;

    // Listeners are removed before the stored views are nulled, because nulling first would leave
    // no reference to reach them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
  }
}
