/*
 * Connects MaterialsPreViewActivity to its layout for ButterKnife. The constructor looks up each
 * annotated view under a root view, casts it into the activity's field, and attaches click
 * listeners that call the activity's @OnClick methods. Each view given a listener is also kept in
 * a field of this object so that unbind can detach it later. unbind clears the activity's view
 * fields and the listeners, and may be called only once per instance.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.view.GongDePreView;

public class MaterialsPreViewActivity_ViewBinding implements Unbinder {
  private MaterialsPreViewActivity target;

  /**
   * The view7f… fields keep each view that received a click listener; only unbind reads them.
   */
  private View view7f080142;

  private View view7f080193;

  private View view7f080301;

  private View view7f080302;

  private View view7f080303;

  private View view7f080300;

  private View view7f080127;

  /**
   * Uses the window's decor view as the search root, so every id must exist in the activity's
   * content.
   */
  public MaterialsPreViewActivity_ViewBinding(MaterialsPreViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialsPreViewActivity_ViewBinding(final MaterialsPreViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description if the id is not
    // under source, and castView does the same when the view has a different type.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClickPlay'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view7f080142 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onClickPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    // Views without a click method are found and cast in one step and are not kept here.
    target.iv_play_anim = Utils.findRequiredViewAsType(source, R.id.iv_play_anim, "field 'iv_play_anim'", ImageView.class);
    target.ll_play = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'll_play'", LinearLayout.class);
    target.showBgView = Utils.findRequiredViewAsType(source, R.id.showBgView, "field 'showBgView'", ShowBgView.class);
    // Tapping anywhere in this layout reaches the activity's manual-tap handler.
    view = Utils.findRequiredView(source, R.id.ll_root_content, "field 'll_root_content' and method 'll_root_content'");
    target.ll_root_content = Utils.castView(view, R.id.ll_root_content, "field 'll_root_content'", LinearLayout.class);
    view7f080193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_root_content();
      }
    });
    target.iv_fish = Utils.findRequiredViewAsType(source, R.id.iv_fish, "field 'iv_fish'", ImageView.class);
    target.iv_qiao = Utils.findRequiredViewAsType(source, R.id.iv_qiao, "field 'iv_qiao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_bg, "field 'tv_change_bg' and method 'tv_change_bg'");
    target.tv_change_bg = Utils.castView(view, R.id.tv_change_bg, "field 'tv_change_bg'", TextView.class);
    view7f080301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_change_bg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_muyu, "field 'tv_change_muyu' and method 'tv_change_muyu'");
    target.tv_change_muyu = Utils.castView(view, R.id.tv_change_muyu, "field 'tv_change_muyu'", TextView.class);
    view7f080302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_change_muyu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_qiao, "field 'tv_change_qiao' and method 'tv_change_qiao'");
    target.tv_change_qiao = Utils.castView(view, R.id.tv_change_qiao, "field 'tv_change_qiao'", TextView.class);
    view7f080303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_change_qiao();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_auto, "field 'tv_change_auto' and method 'tv_change_auto'");
    target.tv_change_auto = Utils.castView(view, R.id.tv_change_auto, "field 'tv_change_auto'", TextView.class);
    view7f080300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_change_auto();
      }
    });
    target.gongDePreView = Utils.findRequiredViewAsType(source, R.id.gongDePreView, "field 'gongDePreView'", GongDePreView.class);
    // iv_back has only a method binding, so no activity field is set and just the listener view is
    // kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field means a second call finds null and throws
    // instead of clearing twice.
    MaterialsPreViewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this the activity's view fields are null, so activity code that uses them after
    // unbinding would fail.
    target.iv_play = null;
    target.iv_play_anim = null;
    target.ll_play = null;
    target.showBgView = null;
    target.ll_root_content = null;
    target.iv_fish = null;
    target.iv_qiao = null;
    target.tv_change_bg = null;
    target.tv_change_muyu = null;
    target.tv_change_qiao = null;
    target.tv_change_auto = null;
    target.gongDePreView = null;

    // Removing the listeners stops these views from calling back into the activity.
    view7f080142.setOnClickListener(null);
    view7f080142 = null;
    view7f080193.setOnClickListener(null);
    view7f080193 = null;
    view7f080301.setOnClickListener(null);
    view7f080301 = null;
    view7f080302.setOnClickListener(null);
    view7f080302 = null;
    view7f080303.setOnClickListener(null);
    view7f080303 = null;
    view7f080300.setOnClickListener(null);
    view7f080300 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
  }
}
