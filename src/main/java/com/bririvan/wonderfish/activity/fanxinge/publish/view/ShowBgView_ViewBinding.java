/*
 * Binds ShowBgView's three view fields by their ids and clears them again on unbind.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class ShowBgView_ViewBinding implements Unbinder {
  private ShowBgView target;

  public ShowBgView_ViewBinding(ShowBgView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, so the layout must
   * contain all three views.
   */
  public ShowBgView_ViewBinding(ShowBgView target, View source) {
    this.target = target;

    target.imageBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'imageBg'", ImageView.class);
    target.videoBg = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'videoBg'", CenterCropTextureView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowBgView target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the ShowBgView methods that null-check videoBg skip the player.
    target.imageBg = null;
    target.videoBg = null;
    target.tv_msg = null;
  }
}
