/*
 * Connects BaseAudioEditView's link label, and routes clicks on the add button to iv_add_music
 * through a debouncing listener that drops rapid repeat taps. The button view is remembered so
 * unbind can remove its listener. unbind also nulls the label field and throws if it is called a
 * second time.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view.edit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class BaseAudioEditView_ViewBinding implements Unbinder {
  private BaseAudioEditView target;

  private View ivAddMusicView;

  public BaseAudioEditView_ViewBinding(BaseAudioEditView target) {
    this(target, target);
  }

  public BaseAudioEditView_ViewBinding(final BaseAudioEditView target, View source) {
    this.target = target;

    target.tv_music_url = Utils.findRequiredViewAsType(source, R.id.tv_music_url, "field 'tv_music_url'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_add_music, "method 'iv_add_music'");
    // Kept only so that unbind can detach the listener from this button.
    ivAddMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_add_music();
      }
    });
  }

  @Override
  public void unbind() {
    BaseAudioEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_music_url = null;

    ivAddMusicView.setOnClickListener(null);
    ivAddMusicView = null;
  }
}
