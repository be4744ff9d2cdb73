/*
 * Connects ShowHammerView's icon and text fields to the views with matching ids under source, and
 * nulls them again on unbind. With one argument the view itself is searched. A second unbind
 * throws, because target is already null.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class ShowHammerView_ViewBinding implements Unbinder {
  private ShowHammerView target;

  public ShowHammerView_ViewBinding(ShowHammerView target) {
    this(target, target);
  }

  public ShowHammerView_ViewBinding(ShowHammerView target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowHammerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_text = null;
  }
}
