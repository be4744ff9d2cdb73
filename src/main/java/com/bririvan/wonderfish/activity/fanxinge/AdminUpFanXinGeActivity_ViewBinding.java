/*
 * Butter Knife binding that fills the tab layout and view pager fields and wires the back view's
 * click to iv_back() through a debouncing listener that drops rapid repeat clicks. The back view
 * is stored so unbind can remove its listener. unbind nulls the fields and the stored view, and a
 * second call throws.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.google.android.material.tabs.TabLayout;

public class AdminUpFanXinGeActivity_ViewBinding implements Unbinder {
  private AdminUpFanXinGeActivity target;

  private View ivBackView;

  public AdminUpFanXinGeActivity_ViewBinding(AdminUpFanXinGeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdminUpFanXinGeActivity_ViewBinding(final AdminUpFanXinGeActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_collect, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    // Stored only so unbind can detach the click listener; the activity has no field for this
    // view.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
  }

  @Override
  public void unbind() {
    AdminUpFanXinGeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
