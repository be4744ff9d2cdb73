/*
 * Connects MediaPlayerActivity's annotated fields to the views of its layout and routes clicks on
 * five of them to the activity's handler methods. The constructor looks up each view under a root
 * view, stores it in the activity and keeps a reference to each view that takes clicks. unbind
 * reverses all of this and may run only once.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bririvan.wonderfish.R;

public class MediaPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it and uses that null to reject a second call.
   */
  private MediaPlayerActivity target;

  /**
   * Kept so that unbind can remove the click listeners; the views without a listener are not kept
   * here.
   */
  private View loopClickView, previousSongClickView, playClickView, nextSongClickView, playlistClickView;

  public MediaPlayerActivity_ViewBinding(MediaPlayerActivity target) {
    // With no explicit root, the activity window's decor view is searched, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MediaPlayerActivity_ViewBinding(final MediaPlayerActivity target, View source) {
    this.target = target;

    // A missing view makes the lookup throw; the quoted text names the field in that error
    // message.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.sb_play_press = Utils.findRequiredViewAsType(source, R.id.sb_play_press, "field 'sb_play_press'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_loop, "field 'iv_loop' and method 'iv_loop'");
    target.iv_loop = (ImageView) Utils.castView(view, R.id.iv_loop, "field 'iv_loop'", ImageView.class);
    loopClickView = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a rapid
    // double tap calls iv_loop once.
    loopClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_loop();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_song, "field 'iv_previous_song' and method 'iv_previous_song'");
    target.iv_previous_song = (ImageView) Utils.castView(view, R.id.iv_previous_song, "field 'iv_previous_song'", ImageView.class);
    previousSongClickView = view;
    previousSongClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_previous_song();
      }
    });
    // The play button calls onClickPlay, not a method named after the view.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClickPlay'");
    target.iv_play = (ImageView) Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    playClickView = view;
    playClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_song, "field 'iv_next_song' and method 'iv_next_song'");
    target.iv_next_song = (ImageView) Utils.castView(view, R.id.iv_next_song, "field 'iv_next_song'", ImageView.class);
    nextSongClickView = view;
    nextSongClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_next_song();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playlist, "field 'iv_playlist' and method 'iv_playlist'");
    target.iv_playlist = (ImageView) Utils.castView(view, R.id.iv_playlist, "field 'iv_playlist'", ImageView.class);
    playlistClickView = view;
    playlistClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_playlist();
      }
    });
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaPlayerActivity target = this.target;
    // A second unbind throws at once instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is unbound.
    target.iv_pic = null;
    target.sb_play_press = null;
    target.iv_loop = null;
    target.iv_previous_song = null;
    target.iv_play = null;
    target.iv_next_song = null;
    target.iv_playlist = null;
    target.tv_progress = null;
    target.tv_duration = null;
    target.tv_music_name = null;

    // Each listener is cleared before its reference is dropped, so these views no longer call back
    // into the activity.
    loopClickView.setOnClickListener(null);
    loopClickView = null;
    previousSongClickView.setOnClickListener(null);
    previousSongClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    nextSongClickView.setOnClickListener(null);
    nextSongClickView = null;
    playlistClickView.setOnClickListener(null);
    playlistClickView = null;
  }
}
