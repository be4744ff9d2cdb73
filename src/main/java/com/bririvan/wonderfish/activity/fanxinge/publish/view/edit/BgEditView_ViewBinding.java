/*
 * Connects a BgEditView to its layout. The constructor looks up each required child view by
 * resource id and stores it in the target's fields. It also attaches debouncing click listeners
 * that forward taps to the target's show and add methods. The view fields keep every clicked view
 * so unbind can detach its listener later. unbind works once: it nulls the target's fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;

public class BgEditView_ViewBinding implements Unbinder {
  private BgEditView target;

  private View view2131230969;

  private View view2131230977;

  private View view2131230982;

  private View view2131230972;

  private View view2131230964;

  private View view2131230952;

  public BgEditView_ViewBinding(BgEditView target) {
    // Uses the target itself as the root for the lookups, which fits a view that inflated its own
    // layout into itself.
    this(target, target);
  }

  public BgEditView_ViewBinding(final BgEditView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another class, so a
    // layout without showBgView breaks binding at construction rather than on first use.
    target.showBgView = Utils.findRequiredViewAsType(source, R.id.showBgView, "field 'showBgView'", ShowBgView.class);
    // The same found view is cast into ll_static and also kept in view2131230969, because unbind
    // needs that view to remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_static, "field 'll_static' and method 'showStatic'");
    target.ll_static = Utils.castView(view, R.id.ll_static, "field 'll_static'", LinearLayout.class);
    view2131230969 = view;
    // DebouncingOnClickListener drops a second tap that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap calls showStatic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStatic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dynamic, "field 'll_dynamic' and method 'showDynamic'");
    target.ll_dynamic = Utils.castView(view, R.id.ll_dynamic, "field 'll_dynamic'", LinearLayout.class);
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDynamic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'll_video' and method 'showVideo'");
    target.ll_video = Utils.castView(view, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type_file, "field 'll_type_file' and method 'showTypeFile'");
    target.ll_type_file = Utils.castView(view, R.id.ll_type_file, "field 'll_type_file'", LinearLayout.class);
    view2131230972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTypeFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type_url, "field 'll_type_url' and method 'showTypeUrl'");
    target.ll_type_url = Utils.castView(view, R.id.ll_type_url, "field 'll_type_url'", LinearLayout.class);
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTypeUrl();
      }
    });
    target.tv_show_url_uri = Utils.findRequiredViewAsType(source, R.id.tv_show_url_uri, "field 'tv_show_url_uri'", TextView.class);
    // iv_add has a click handler but no field on the target, so only its view reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'iv_add'");
    view2131230952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_add();
      }
    });
  }

  @Override
  public void unbind() {
    BgEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of touching views that were
    // already released.
    this.target = null;

    target.showBgView = null;
    target.ll_static = null;
    target.ll_dynamic = null;
    target.ll_video = null;
    target.ll_type_file = null;
    target.ll_type_url = null;
    target.tv_show_url_uri = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // captures target.
    view2131230969.setOnClickListener(null);
    view2131230969 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230972.setOnClickListener(null);
    view2131230972 = null;
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
  }
}
