/*
 * Connects PublishWishingActivity to its layout. It looks up the five views the activity uses by
 * id, checks each view's type, and wires the change_look and tv_commit views to the activity's
 * methods through debouncing click listeners. The one-argument constructor binds against the
 * window's decor view, so the content view must already be set. unbind clears the fields and
 * detaches the listeners, and a second call throws IllegalStateException.
 */
package com.bririvan.wonderfish.activity.wishing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.view.GongDePreView;

public class PublishWishingActivity_ViewBinding implements Unbinder {
  private PublishWishingActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131230851;

  private View view2131231494;

  public PublishWishingActivity_ViewBinding(PublishWishingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishWishingActivity_ViewBinding(final PublishWishingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing from the layout or the view
    // has a different type.
    target.showBgView = Utils.findRequiredViewAsType(source, R.id.showBgView, "field 'showBgView'", ShowBgView.class);
    target.iv_fish = Utils.findRequiredViewAsType(source, R.id.iv_fish, "field 'iv_fish'", ImageView.class);
    target.iv_qiao = Utils.findRequiredViewAsType(source, R.id.iv_qiao, "field 'iv_qiao'", ImageView.class);
    target.gongDePreView = Utils.findRequiredViewAsType(source, R.id.gongDePreView, "field 'gongDePreView'", GongDePreView.class);
    target.et_gonde = Utils.findRequiredViewAsType(source, R.id.et_gonde, "field 'et_gonde'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_look, "method 'change_look'");
    view2131230851 = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap on commit starts only one publish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change_look();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'tv_commit'");
    view2131231494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_commit();
      }
    });
  }

  @Override
  public void unbind() {
    PublishWishingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later unbind call fails the null check
    // above.
    this.target = null;

    target.showBgView = null;
    target.iv_fish = null;
    target.iv_qiao = null;
    target.gongDePreView = null;
    target.et_gonde = null;

    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131231494.setOnClickListener(null);
    view2131231494 = null;
  }
}
