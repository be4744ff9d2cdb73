/*
 * Drives the player screen: it mirrors the shared MediaPlayerManager singleton in its controls and
 * lets the user add tracks from a link or from local storage. While resumed, it is registered as
 * that manager's progress and status listener, and each callback redraws the play icon, loop icon,
 * track title, seek bar and spinning cover; onPause removes both listeners. The transport buttons
 * and the seek bar only send commands to the manager and wait for its callbacks to update the
 * view, while the loop popup also refreshes the view at once. Each new track becomes a
 * MusicCacheInfo row keyed by an MD5-derived id, and after each insert the manager is told to
 * refresh its menus.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.adapter.listview.ListCommAdapter;
import com.bririvan.wonderfish.adapter.listview.ListViewHolder;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.base.menu.TitleMenu;
import com.bririvan.wonderfish.base.menu.TitleMenuItem;
import com.bririvan.wonderfish.dialog.CircleProgressDialog;
import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;
import com.bririvan.wonderfish.manager.BaseManager;
import com.bririvan.wonderfish.manager.NewMusicManager;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.MD5Utils;
import com.bririvan.wonderfish.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * It is added to the manager as a listener in onResume and removed in onPause, so it gets
 * callbacks only while resumed.
 */
public class MediaPlayerActivity extends BaseTitleActivity implements MediaPlayerManager.ProgressChangeListener, MediaPlayerManager.StatusChangeListener {

    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.sb_play_press)
    SeekBar sb_play_press;
    @BindView(R.id.iv_loop)
    ImageView iv_loop;
    @BindView(R.id.iv_previous_song)
    ImageView iv_previous_song;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_next_song)
    ImageView iv_next_song;
    @BindView(R.id.iv_playlist)
    ImageView iv_playlist;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_duration)
    TextView tv_duration;


    /**
     * Set while the user drags the seek bar, so progress callbacks leave the thumb alone instead
     * of pulling it back under the finger; cleared when the drag ends.
     */
    boolean isTracking = false;

    @BindView(R.id.tv_music_name)
    TextView tv_music_name;

    @Override
    protected void initView() {
        super.initView();
        ll_title_content.setBackgroundResource(R.color.media_player_bg);

        // The info button shows a fixed notice dialog and has no other effect.
        addImageButtonRight(R.drawable.info_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showMsgDialog(MediaPlayerActivity.this, "本站所有资源均来源于网络，如有侵权，请联系管理员删除，Email：admin@mail.example");
            }
        });

        // The menu width is 180 sp converted to pixels; its two items are dispatched by menu_id in
        // the listener below, and any other id falls through the switch and does nothing.
        TitleMenu menu = new TitleMenu(Utils.sp2px(180), this);
        menu.setImageResource(R.drawable.add_black);
        List<TitleMenuItem> mMenuItems = new ArrayList<>();
        mMenuItems.add(new TitleMenuItem(R.id.menu_add_music_local, R.drawable.icon_local, "添加手机文件"));
        mMenuItems.add(new TitleMenuItem(R.id.menu_add_music_url, R.drawable.icon_url, "添加音乐链接"));
        menu.setMenus(mMenuItems);
        addMenuButtonRight(menu, new TitleMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(TitleMenuItem item) {
                switch (item.menu_id) {
                    case R.id.menu_add_music_local:
                        addLocalMusic();
                        break;
                    case R.id.menu_add_music_url:
                        addMusicUrl();
                        break;
                }
            }
        });

        // onProgressChanged is empty, so moving the thumb does not seek; the player seeks once per
        // touch, when the finger lifts.
        sb_play_press.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // Progress is read as a percentage and passed on as a fraction: a progress of 25
                // becomes 0.25.
                float pro = seekBar.getProgress() / 100f;
                MediaPlayerManager.getInstance().seekTo(pro);
            }
        });
    }

    /**
     * Asks for a name and a link, rejects a link that is already stored, and otherwise downloads
     * it behind a progress dialog and saves a row on success.
     */
    private void addMusicUrl() {
        DialogUtil.showInputMusicUrlDialog(MediaPlayerActivity.this, new DialogUtil.InputMusicUrlDialogCallBack() {
            @Override
            public void onInputed(String music_name, String url) {
                String md5Url = MD5Utils.md5(url);
                // The id hashes the whole URL, so the same link always gives the same id and a
                // second add is caught by the cache check, while a link that differs by one
                // character counts as new.
                String music_id = "local_music_url_" + md5Url;
                if (DataUtils.isMusicIdDownlodCached(music_id)) {
                    DialogUtil.showMsgDialog(MediaPlayerActivity.this, "该文件链接已添加，请勿重复添加");
                } else {
                    CircleProgressDialog progressDialog = new CircleProgressDialog(MediaPlayerActivity.this);
                    // Close only hides the dialog; nothing cancels the download, so its callbacks
                    // still run and can still save the track.
                    progressDialog.setOnCloseClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    progressDialog.setTitle("正在下载");
                    progressDialog.show();
                    NewMusicManager.getInstance().downloadFile(url, new BaseManager.FileCallBack() {
                        @Override
                        public void onResult(String path) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The row keeps the original link as its url and type 4; local files
                            // added in onActivityResult get type 3 and the copied path instead.
                            MusicCacheInfo musicCacheInfo = new MusicCacheInfo();
                            musicCacheInfo.setMusic_id(music_id);
                            musicCacheInfo.setMusic_type(4);
                            musicCacheInfo.setMusic_url(url);
                            musicCacheInfo.setMusic_name(music_name);
                            App.getDaoSession().getMusicCacheInfoDao().insert(musicCacheInfo);
                            // refreshMenus runs after the insert so the manager's lists can pick
                            // up the new row.
                            MediaPlayerManager.getInstance().refreshMenus();
                            // The download can finish after the screen has closed, and no dialog
                            // can be shown on a finishing or destroyed activity, so the message is
                            // skipped then while the row is still saved.
                            if (!MediaPlayerActivity.this.isFinishing() && !MediaPlayerActivity.this.isDestroyed()) {
                                DialogUtil.showMsgDialog(MediaPlayerActivity.this, "添加成功，请点击播放列表查看");
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (!MediaPlayerActivity.this.isFinishing() && !MediaPlayerActivity.this.isDestroyed()) {
                                DialogUtil.showMsgDialog(MediaPlayerActivity.this, "文件下载失败，请检查链接是否有效！");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * From Android 11 (API level R) on, reading arbitrary files needs all-files access granted in
     * system settings; below that the base class's permission request is used instead. In both
     * branches the picker opens only once access is present.
     */
    private void addLocalMusic() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                DialogUtil.showMsgDialog(this, "请授权完全管理手机存储权限，用于访问手机存储选取MP3和mav文件。", "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果没有获得所有文件管理权限,则跳转到系统设置页面申请
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        // Request code 116 brings the result back to onActivityResult, which
                        // checks access again and opens the picker if it was granted.
                        startActivityForResult(intent, 116);
                    }
                });
            } else {
                scanAllFilesForMp3();
            }
        } else {
            requestImageWithMsgDialog("请授权完全管理手机存储权限，用于访问手机存储选取MP3和mav文件。", new BaseActivity.PermissionCallBack() {
                @Override
                public void gotPermissions() {
                    scanAllFilesForMp3();
                }
            });
        }
    }

    /**
     * 打开MP3文件选择页面
     */
    private void scanAllFilesForMp3() {
        Intent intent = new Intent(this, ChooseMp3Activity.class);
        // Request code 115 sends the chosen file's path, returned under the mp3_path extra, back
        // to onActivityResult.
        startActivityForResult(intent, 115);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are added on every resume and removed in onPause. The UI is then redrawn at
        // once because playback may have changed while the screen was in the background.
        MediaPlayerManager.getInstance().addStatusChangeListener(this);
        MediaPlayerManager.getInstance().addProgressChangeListener(this);
        refreshMediaUI();
        refreshPicAnimation();
    }

    /**
     * Created on first use and kept for reuse by later calls.
     */
    private RotateAnimation mRotateAnimation;

    private void refreshPicAnimation() {
        // Clear first, so any state other than playing leaves the picture still.
        iv_pic.clearAnimation();
        if (MediaPlayerManager.getInstance().getPlayStatus() == MediaPlayerManager.STATUS_PLAYING) {
            if (mRotateAnimation == null) {
                // One full turn around the image centre every 9000 ms, with a linear interpolator
                // and endless repeats, so the cover spins at a constant speed while playing.
                mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(9000);
                mRotateAnimation.setRepeatCount(Animation.INFINITE);
                mRotateAnimation.setFillAfter(true);
                mRotateAnimation.setInterpolator(new LinearInterpolator());
                mRotateAnimation.setRepeatMode(Animation.RESTART);

            } else {
                // Resetting the reused animation makes it start again from 0 degrees.
                mRotateAnimation.reset();
            }
            iv_pic.startAnimation(mRotateAnimation);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After this the manager's callbacks no longer reach these views until the next onResume.
        MediaPlayerManager.getInstance().removeProgressChangeListener(this);
        MediaPlayerManager.getInstance().removeStatusChangeListener(this);
    }

    /**
     * 刷新UI
     */
    private void refreshMediaUI() {
        // The button shows pause only while playing and play in every other status, which matches
        // the branch taken in onClickPlay.
        if (MediaPlayerManager.getInstance().getPlayStatus() == MediaPlayerManager.STATUS_PLAYING) {
            iv_play.setImageResource(R.drawable.pause_black);
        } else {
            iv_play.setImageResource(R.drawable.play_black);
        }
        // Each of the four loop modes has its own icon; a mode matching none of them leaves the
        // previous icon in place.
        if (MediaPlayerManager.getInstance().getLoopMod() == MediaPlayerManager.LOOP_MOD_NONE) {
            iv_loop.setImageResource(R.drawable.loop_none);
        } else if (MediaPlayerManager.getInstance().getLoopMod() == MediaPlayerManager.LOOP_MOD_SINGLE) {
            iv_loop.setImageResource(R.drawable.loop_single);
        } else if (MediaPlayerManager.getInstance().getLoopMod() == MediaPlayerManager.LOOP_MOD_LIST_ORDER) {
            iv_loop.setImageResource(R.drawable.loop_list_order);
        } else if (MediaPlayerManager.getInstance().getLoopMod() == MediaPlayerManager.LOOP_MOD_LIST_CIRCULATE) {
            iv_loop.setImageResource(R.drawable.loop_list_circulate);
        }
        // With no current track the title is cleared, so a stale name does not remain.
        MusicCacheInfo musicCacheInfo = MediaPlayerManager.getInstance().getCurrentMusic();
        if (musicCacheInfo != null) {
            tv_music_name.setText(musicCacheInfo.getMusic_name());
        } else {
            tv_music_name.setText("");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_media_player;
    }

    @Override
    public void progress(int pos, int totalTime) {
        if (!isTracking) {
            sb_play_press.setProgress((int) ((float) pos / totalTime * 100));
        }
        tv_progress.setText(DateUtil.getTime(pos));
        tv_duration.setText(DateUtil.getTime(totalTime));
        // The title is refreshed on every tick as well, so a track change shows even between
        // status callbacks.
        MusicCacheInfo musicCacheInfo = MediaPlayerManager.getInstance().getCurrentMusic();
        if (musicCacheInfo != null) {
            tv_music_name.setText(musicCacheInfo.getMusic_name());
        } else {
            tv_music_name.setText("");
        }
    }

    @Override
    public void onPlayerStatusChange(int status) {
        refreshMediaUI();
        refreshPicAnimation();
    }

    @OnClick(R.id.iv_play)
    void onClickPlay() {
        // Any status other than playing, such as paused or stopped, makes the button call start.
        if (MediaPlayerManager.getInstance().getPlayStatus() == MediaPlayerManager.STATUS_PLAYING) {
            MediaPlayerManager.getInstance().pause();
        } else {
            MediaPlayerManager.getInstance().start();
        }
    }

    @OnClick(R.id.iv_next_song)
    void iv_next_song() {
        MediaPlayerManager.getInstance().next();
    }

    @OnClick(R.id.iv_previous_song)
    void iv_previous_song() {
        MediaPlayerManager.getInstance().previous();
    }

    @OnClick(R.id.iv_playlist)
    void iv_playlist() {
        // The row index the dialog reports is passed to playPos as is.
        DialogUtil.showPlaylistDialog(this, new DialogUtil.PlaylistCallBack() {
            @Override
            public void onClick(int pos) {
                MediaPlayerManager.getInstance().playPos(pos);
            }
        });
    }

    private PopupWindow mPopupWindow;

    /**
     * The popup is built on the first click and kept; later clicks only show it again at the
     * button's current position.
     */
    @OnClick(R.id.iv_loop)
    void iv_loop() {
        if (mPopupWindow == null) {
            initPopupWindow();
        }
        int[] location = new int[2];
        iv_loop.getLocationOnScreen(location);
        int rawX = location[0];
        // The y offset places the popup above the button rather than over it. Its height is
        // wrap-content, so the content is measured for it.
        mPopupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(mPopupWindow.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getScreenHeight(), View.MeasureSpec.AT_MOST));
        // Example: a button whose top is at y 1500, with content measured at 400 px tall, gives
        // rawY 1100, so the popup's bottom edge meets the button's top.
        int rawY = location[1] - mPopupWindow.getContentView().getMeasuredHeight();
        // With no gravity, x and y are screen coordinates from the top-left.
        mPopupWindow.showAtLocation(iv_loop, Gravity.NO_GRAVITY, rawX, rawY);
    }

    private void initPopupWindow() {
        // Each entry pairs a label with a loop mode and the icon refreshMediaUI uses for that
        // mode. List order is row order, so the position passed to onItemClick indexes this list
        // directly.
        List<LoopMenuInfo> menus = new ArrayList<>();
        menus.add(new LoopMenuInfo("单曲播放", MediaPlayerManager.LOOP_MOD_NONE, R.drawable.loop_none));
        menus.add(new LoopMenuInfo("单曲循环", MediaPlayerManager.LOOP_MOD_SINGLE, R.drawable.loop_single));
        menus.add(new LoopMenuInfo("列表播放", MediaPlayerManager.LOOP_MOD_LIST_ORDER, R.drawable.loop_list_order));
        menus.add(new LoopMenuInfo("列表循环", MediaPlayerManager.LOOP_MOD_LIST_CIRCULATE, R.drawable.loop_list_circulate));

        LinearLayout ll_content = new LinearLayout(this);
        ll_content.setOrientation(LinearLayout.VERTICAL);

        // A transparent 1 dp strip sits above the list inside the popup; its height counts toward
        // the measured height used to place the popup.
        View v = new View(this);
        v.setBackgroundColor(getColor(R.color.transparent));
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(1)));
        ll_content.addView(v);

        ListView listView = new ListView(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is applied at once, and refreshMediaUI is called here directly.
                mPopupWindow.dismiss();
                LoopMenuInfo loopMenuInfo = menus.get(position);
                MediaPlayerManager.getInstance().setLoopMod(loopMenuInfo.loop_mod);
                refreshMediaUI();
            }
        });
        ll_content.addView(listView);
        listView.setBackgroundResource(R.drawable.menu_pop_bg);
        ListCommAdapter<LoopMenuInfo> adapter = new ListCommAdapter<LoopMenuInfo>(this, menus, R.layout.item_titlemenu_menu) {
            @Override
            public void convert(ListViewHolder holder, LoopMenuInfo loopMenuInfo) {
                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                iv_icon.setImageResource(loopMenuInfo.resid);
                tv_name.setText(loopMenuInfo.name);
            }
        };

        listView.setAdapter(adapter);
        int width = Utils.sp2px(150);
        // The width is fixed at 150 sp in pixels and the height wraps the content, which is why
        // iv_loop measures the content before placing it. The last argument makes the popup
        // focusable.
        mPopupWindow = new PopupWindow(ll_content, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * One row of the loop popup: its label, the MediaPlayerManager loop mode it selects and its
     * icon resource.
     */
    private class LoopMenuInfo {
        String name;
        int loop_mod, resid;

        public LoopMenuInfo(String name, int loop_mod, int resid) {
            this.name = name;
            this.loop_mod = loop_mod;
            this.resid = resid;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for the picker. The settings screen answers cancelled
        // even when access was granted, so for it access is checked instead.
        if (resultCode == RESULT_OK || requestCode == 116) {
            if (requestCode == 116) {//选择完全控制所有文件访问权限
                // Access is checked again because the user can leave settings without granting it;
                // if it is still missing, nothing happens.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        scanAllFilesForMp3();
                    }
                }
            } else if (requestCode == 115) {//选择添加本地文件
                if (data != null) {
                    // The id is built from an MD5 of the picked path, so picking the same file
                    // twice is caught by the cache check.
                    String filePath = data.getStringExtra("mp3_path");
                    File file = new File(filePath);
                    String fileName = file.getName();
                    String md5FilePath = MD5Utils.md5(filePath);
                    String music_id = "local_music_" + md5FilePath;
                    if (DataUtils.isMusicIdDownlodCached(music_id)) {
                        DialogUtil.showMsgDialog(MediaPlayerActivity.this, "该文件已添加，请勿重复添加");
                    } else {
                        showWaitingDialog();
                        // The path given to done, not the picked one, is stored as the url. An
                        // empty path is treated as failure and nothing is saved. The row takes
                        // type 3 and the picked file's name as its title.
                        FileUtils.copyFile(filePath, new FileUtils.CopyFileCallback() {
                            @Override
                            public void done(String filePath) {
                                dismissWaitingDialog();
                                if (TextUtils.isEmpty(filePath)) {
                                    DialogUtil.showMsgDialog(MediaPlayerActivity.this, "添加失败，选择文件错误");
                                } else {
                                    MusicCacheInfo musicCacheInfo = new MusicCacheInfo();
                                    musicCacheInfo.setMusic_id(music_id);
                                    musicCacheInfo.setMusic_type(3);
                                    musicCacheInfo.setMusic_url(filePath);
                                    musicCacheInfo.setMusic_name(fileName);
                                    App.getDaoSession().getMusicCacheInfoDao().insert(musicCacheInfo);
                                    MediaPlayerManager.getInstance().refreshMenus();
                                    DialogUtil.showMsgDialog(MediaPlayerActivity.this, "添加成功，请点击播放列表查看");
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
