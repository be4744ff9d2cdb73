/*
 * Runs the main tapping screen. Each tap comes either from the user or from the auto-click
 * engine's listener. It swaps and scales the iv_fish image, plays the iv_qiao frames, drops
 * floating text onto gongDeView, refreshes the counter and checks today's total against fixed
 * milestones. onResume rebuilds everything shown from SystemConfig and the manager singletons:
 * background, iv_fish, counts, media and auto-click state, user info and the subject picker. The
 * listeners registered in onCreate are removed in onDestroy. Click data is uploaded by a debounced
 * task on the shared App handler, and onPause flushes it at once.
 */
package com.bririvan.wonderfish.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.AdminAuthFanXinGeActivity;
import com.bririvan.wonderfish.activity.fanxinge.AdminUpFanXinGeActivity;
import com.bririvan.wonderfish.activity.fanxinge.FanXinGeActivity;
import com.bririvan.wonderfish.activity.fanxinge.MyDownloadFanXinGeActivity;
import com.bririvan.wonderfish.activity.fanxinge.MyUpFanXinGeActivity;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.dialog.KVSelectOption;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.activity.wishing.PublishWishingActivity;
import com.bririvan.wonderfish.activity.wishing.WishingListActivity;
import com.bririvan.wonderfish.adapter.recyclerview.CommAdapter;
import com.bririvan.wonderfish.adapter.recyclerview.CommViewHolder;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.greendao.GongdeJsonUtils;
import com.bririvan.wonderfish.greendao.NewGongdeJsonInfo;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.KemuDataInfo;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;
import com.bririvan.wonderfish.greendao.gen.HammerCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.KemuDataInfoDao;
import com.bririvan.wonderfish.greendao.gen.MuyuCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.NewGongdeInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.UserInfo;
import com.bririvan.wonderfish.manager.BaseManager;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewHammerManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.service.autoclick.AutoClickManager;
import com.bririvan.wonderfish.service.autoclick.BatteryOptimizationManager;
import com.bririvan.wonderfish.utils.Constants;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.DeviceIdUtils;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.MainInitUtils;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.UpdateManager;
import com.bririvan.wonderfish.utils.UploadClickDataManager;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.view.AlimamaTitleTextView;
import com.bririvan.wonderfish.view.GongDeView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DengjiDialogCallBack so that the milestone animation shown by checkAndShowChengjiu
 * can report its dismissal back here.
 */
public class MainActivity extends BaseActivity implements DialogUtil.DengjiDialogCallBack {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.showBgView)
    ShowBgView showBgView;
    @BindView(R.id.iv_fish)
    ImageView iv_fish;
    @BindView(R.id.iv_qiao)
    ImageView iv_qiao;
    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_province)
    TextView tv_province;
    @BindView(R.id.tv_font_name)
    TextView tv_font_name;
    @BindView(R.id.tv_theme_name)
    TextView tv_theme_name;
    @BindView(R.id.tv_goneke_title)
    TextView tv_goneke_title;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_desc)
    TextView tv_user_desc;
    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.ll_auto_click_msg)
    LinearLayout ll_auto_click_msg;
    @BindView(R.id.tv_menu_total)
    TextView tv_menu_total;
    @BindView(R.id.tv_menu_today)
    TextView tv_menu_today;
    @BindView(R.id.tv_show_count)
    TextView tv_show_count;
    @BindView(R.id.tv_auto_click_desc)
    TextView tv_auto_click_desc;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.rl_root)
    View rl_root;
    @BindView(R.id.gongDeView)
    GongDeView gongDeView;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.menu_my_upload)
    View menu_my_upload;
    @BindView(R.id.menu_my_download)
    View menu_my_download;
    @BindView(R.id.menu_admin_auth)
    View menu_admin_auth;
    @BindView(R.id.ll_kemu)
    LinearLayout ll_kemu;
    /**
     * Registered with the MediaPlayerManager singleton in onCreate and removed in onDestroy. Any
     * status change only redraws the play/pause icon, so the icon follows playback whatever caused
     * the change.
     */
    MediaPlayerManager.StatusChangeListener playerStatusListener = new MediaPlayerManager.StatusChangeListener() {
        @Override
        public void onPlayerStatusChange(int status) {
            refreshMediaUI();
        }
    };
    /**
     * Connects the auto-click engine to this screen. Status changes redraw the controls. Each
     * automatic tap runs the same visual path as a manual tap, but without the sound and vibration
     * that onHandClick adds. The time and count ticks write into tv_show_count, depending on which
     * callback fires.
     */
    AutoClickManager.StatusChangeListener autoClickListener = new AutoClickManager.StatusChangeListener() {
        @Override
        public void onAutoClickStatusChange(int status) {
            refreshAutoClickUI();
        }

        @Override
        public void onAutoClickOnce() {
            onClickOnceChangeUI();
        }

        @Override
        public void onAutoClickTimeTick(int status, long time) {
            // The long time is narrowed to int before DateUtil.getTime formats it.
            tv_show_count.setText(DateUtil.getTime((int) time));
        }

        @Override
        public void onAutoClickCountTick(int status, long count) {
            tv_show_count.setText(String.valueOf(count));
        }

        @Override
        public void onAutoClickFinishTimeTick(int status, long time) {
            // Formats the predicted finish timestamp as hours and minutes. For example, a finish
            // at 21:05 shows 预计21:05结束, which means "expected to end at 21:05".
            String dateStr = DateUtil.getDateStr(time, "HH:mm");
            tv_auto_click_desc.setText("预计" + dateStr + "结束");
        }
    };
    private static final float NORMAL_SCALE = 1.0F;  // 正常尺寸
    /**
     * Peak size of the tap pulse, 5% larger than normal.
     */
    private static final float LARGE_SCALE = 1.05F;
    /**
     * Length of one half of the pulse. With the single reversed repeat set in scaleViewAnimation,
     * the whole pulse takes 160 ms.
     */
    private static final long SCALE_DURATION = 80L;
    /**
     * Created lazily on the first animated tap and reset on later taps, so repeated taps reuse one
     * object.
     */
    ScaleAnimation mAnimation;
    /**
     * Built on the first switch to playing and only reset afterwards. It is cancelled when
     * auto-click leaves the playing state.
     */
    RotateAnimation mRotateAnimation;

    /**
     * Debounced upload. uploadClickCount removes and re-posts this task on every count refresh, so
     * the upload runs only once refreshes have paused for 10 seconds, or sooner from onPause or
     * the near-midnight path.
     */
    Runnable mUploadClickCountTask = new Runnable() {
        @Override
        public void run() {
            Log.d("mUploadClickCountTask", "mUploadClickCountTask +1");
            UploadClickDataManager.autoUploadClickData();
        }
    };
    /**
     * Keeps the subject popup so that the item click handler can dismiss it. A new window replaces
     * it on every open.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so that the @BindView fields and @OnClick handlers resolve
        // against the inflated layout.
        ButterKnife.bind(this);
        // The progress panel starts hidden. refreshAutoClickUI shows it only while auto-click is
        // playing in a non-loop mode.
        ll_auto_click_msg.setVisibility(View.GONE);
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            // Only state changes are handled. The drawer's total and today counters are reread
            // whenever the drawer starts or stops moving, so they are current by the time it is
            // open.
            @Override
            public void onDrawerStateChanged(int newState) {
                tv_menu_total.setText(Utils.formatNumber(SystemConfig.getTotalGongDeCount()));
                tv_menu_today.setText(Utils.formatNumber(SystemConfig.getTodayGongDeCount()));
            }
        });
        // The managers are singletons that outlive this activity. These registrations are undone
        // in onDestroy.
        MediaPlayerManager.getInstance().addStatusChangeListener(playerStatusListener);
        AutoClickManager.getInstance().addStatusChangeListener(autoClickListener);
        // Starts the update check with a null callback.
        UpdateManager.autoUpdate(MainActivity.this, null);
        // The hammer view starts empty. clickHammerAnimation fills it on the first tap.
        iv_qiao.setImageDrawable(null);
        refreshProvince();
        // Guest defaults: the device id and 临时账户登录 ("temporary account login"). refreshUserInfo in
        // onResume replaces them for a logged-in user.
        tv_user_name.setText(DeviceIdUtils.getDeviceId());
        tv_user_desc.setText("临时账户登录");
        iv_user_head.setImageResource(R.drawable.head_def);
    }

    private void refreshProvince() {
        tv_province.setText(SystemConfig.getSaveProvince());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in onCreate, so the singletons stop calling into this activity
        // once it is gone.
        AutoClickManager.getInstance().removeStatusChangeListener(autoClickListener);
        MediaPlayerManager.getInstance().removeStatusChangeListener(playerStatusListener);
    }

    private void refreshAutoClickUI() {
        int status = AutoClickManager.getInstance().getStatus();
        // rl_root is enabled only while stopped. While playing, the start icon spins and the
        // progress panel may show.
        rl_root.setEnabled(status == AutoClickManager.AUTO_PLAY_STATUS_STOP);
        // Restarting reuses the cached rotation after reset(), so the spin begins again from 0
        // degrees.
        if (status == AutoClickManager.AUTO_PLAY_STATUS_PLAYING) {
            if (mRotateAnimation == null) {
                // One full turn every 9 seconds, pivoting on the view's centre (0.5 of its own
                // width and height). It runs linearly and endlessly until cancelled.
                mRotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(9000);
                mRotateAnimation.setRepeatCount(Animation.INFINITE);
                mRotateAnimation.setInterpolator(new LinearInterpolator());
                mRotateAnimation.setRepeatMode(Animation.RESTART);
            } else {
                mRotateAnimation.reset();
            }
            iv_start.startAnimation(mRotateAnimation);
            // Loop mode keeps the time/count panel hidden even while running.
            if (SystemConfig.getAutoPlayType() == SystemConfig.AUTO_PLAY_TYPE_LOOP) {
                ll_auto_click_msg.setVisibility(View.GONE);
            } else {
                ll_auto_click_msg.setVisibility(View.VISIBLE);
            }
        } else {
            // Cancelling and clearing stop the spin. iv_qiao is emptied so that no hammer frame
            // stays on screen after auto-click stops.
            if (mRotateAnimation != null) {
                mRotateAnimation.cancel();
            }
            iv_start.setAnimation(null);
            ll_auto_click_msg.setVisibility(View.GONE);
            iv_qiao.setImageDrawable(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshCount also reschedules the debounced upload, so every resume pushes it back 10
        // seconds.
        refreshCount();
        // Background and iv_fish are drawn only after MainInitUtils calls done. The refresh calls
        // after this one run immediately.
        MainInitUtils.init(this, new MainInitUtils.MainInitCallback() {
            @Override
            public void done() {
                refreshBG();
                refreshFish();
            }
        });
        refreshWindowFlag();
        refreshMediaUI();
        refreshAutoClickUI();
        refreshUserInfo();
        tv_font_name.setText(SystemConfig.getFontName());
        tv_theme_name.setText(SystemConfig.getThemeName());
        refreshKemuListUI();
    }

    private void refreshKemuListUI() {
        // The subject picker appears only in subject (kemu) mode with the show option on. The
        // listener is set again on each resume.
        if (SystemConfig.getAutoPlayType() == SystemConfig.AUTO_PLAY_TYPE_KEMU && SystemConfig.isShowKemuToMain()) {
            ll_kemu.setVisibility(View.VISIBLE);
            tv_goneke_title.setVisibility(View.GONE);
            // Each click builds a fresh popup with every KemuInfo row, so newly added subjects and
            // current counts appear without extra refresh code.
            ll_kemu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = View.inflate(MainActivity.this, R.layout.view_pop_list, null);
                    RecyclerView rv_list = view.findViewById(R.id.rv_list);
                    // Loaded once per opening. The final list lets the item click handler map a
                    // position back to a subject id.
                    final List<KemuInfo> datas = App.getDaoSession().getKemuInfoDao().loadAll();
                    CommAdapter<KemuInfo> adapter = new CommAdapter<KemuInfo>(MainActivity.this, datas, R.layout.item_kemu_pop) {
                        @Override
                        public void convert(CommViewHolder holder, KemuInfo item, int itemPos, int position) {
                            // Counts are queried per bound row. Today's value is the first
                            // KemuDataInfo row for today and subject, or 0 if there is none. The
                            // total sums every row for the subject across all days, so rows of 5,
                            // 12 and 3 give 20 after 累计:.
                            String today = DateUtil.getToday();
                            List<KemuDataInfo> list_today = App.getDaoSession().getKemuDataInfoDao().queryBuilder()
                                    .where(KemuDataInfoDao.Properties.Day.eq(today),
                                            KemuDataInfoDao.Properties.Kemu_id.eq(item.getId()))
                                    .build()
                                    .list();
                            long count_today = 0;
                            if (list_today != null && !list_today.isEmpty()) {
                                count_today = list_today.get(0).getCount();
                            }
                            List<KemuDataInfo> list = App.getDaoSession().getKemuDataInfoDao().queryBuilder()
                                    .where(KemuDataInfoDao.Properties.Kemu_id.eq(item.getId()))
                                    .build()
                                    .list();
                            long count = 0;
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    count += list.get(i).getCount();
                                }
                            }
                            holder.setText(R.id.tv_name, item.getName());
                            holder.setText(R.id.tv_desc, "今日:" + Utils.formatNumber(count_today));
                            holder.setText(R.id.tv_desc2, "累计:" + Utils.formatNumber(count));
                            // Marks the subject whose id is currently stored in SystemConfig.
                            holder.getView(R.id.iv_select).setSelected(SystemConfig.getSelectKemuId() == item.getId());
                        }
                    };
                    adapter.setOnItemClickListener(new CommAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Selecting stores the id and closes the popup. The check marks are
                            // redrawn the next time the popup is built.
                            SystemConfig.setSelectKemuId(datas.get(position).getId());
                            mPopupWindow.dismiss();
                        }
                    });
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_list.setAdapter(adapter);
                    rv_list.setLayoutManager(linearLayoutManager);
                    // Width is fixed at 128 dp. Height wraps for up to three subjects. With more,
                    // it caps at three 56 dp rows, so five subjects give a 168 dp scrolling list.
                    int w = Utils.dip2px(128);
                    int h = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (datas.size() > 3) {
                        h = Utils.dip2px(56) * 3;
                    }
                    // Focusable, with a non-null background and outside touches enabled, so a
                    // touch outside the window dismisses it.
                    mPopupWindow = new PopupWindow(view, w, h, true);
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mPopupWindow.setOutsideTouchable(true);
                    // tv_goneke_title is visible only while the popup is open. It is shown just
                    // before showAsDropDown and hidden again on any dismissal.
                    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            tv_goneke_title.setVisibility(View.GONE);
                        }
                    });

                    tv_goneke_title.setVisibility(View.VISIBLE);
                    // Drops the list 1 dp below ll_kemu.
                    mPopupWindow.showAsDropDown(ll_kemu, 0, dip2px(1));
                }
            });
        } else {
            ll_kemu.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-in users get the upload and download entries, and admins also the review entry. The
     * profile is fetched again on every resume. Guests get the device id, the default head image
     * and no account entries.
     */
    private void refreshUserInfo() {
        if (NewLoginUtils.isLogin()) {
            menu_my_upload.setVisibility(View.VISIBLE);
            menu_my_download.setVisibility(View.VISIBLE);
            // Read before the request so that it can serve as the fallback name passed to
            // Utils.showUserName.
            String user_name = NewLoginUtils.getLoginUserName();
            if (NewLoginUtils.isAdmin()) {
                menu_admin_auth.setVisibility(View.VISIBLE);
            } else {
                menu_admin_auth.setVisibility(View.GONE);
            }
            // Errors are ignored, so after a failed request the drawer keeps whatever it showed
            // before.
            OkHttpUtils.get().url(API.get_my_user_info)
                    .build()
                    .execute(new ObjCallBack<UserInfo>(MainActivity.this, false, false) {
                        @Override
                        public void onResponse(UserInfo response, int status, String msg) {
                            if (response != null) {
                                NewLoginUtils.setLoginUserInfo(response);
                                String user_desc = response.getUser_desc();
                                // An empty description falls back to 没有介绍, meaning "no
                                // introduction".
                                if (TextUtils.isEmpty(user_desc)) {
                                    user_desc = "没有介绍";
                                }
                                tv_user_name.setText(Utils.showUserName(response.getUser_nickname(), user_name));
                                tv_user_desc.setText(user_desc);
                                // The returned profile is stored through NewLoginUtils before the
                                // views are filled, so other screens reading it see the fresh
                                // copy.
                                ResourceManager.getInstance().showHeadImage(MainActivity.this, iv_user_head, response.getUser_head());
                            }
                        }

                        @Override
                        public void onError(HttpError error) {
                        }
                    });
        } else {
            tv_user_name.setText(DeviceIdUtils.getDeviceId());
            tv_user_desc.setText("临时账户登录");
            iv_user_head.setImageResource(R.drawable.head_def);
            menu_my_upload.setVisibility(View.GONE);
            menu_my_download.setVisibility(View.GONE);
            menu_admin_auth.setVisibility(View.GONE);
        }
    }

    private void refreshMediaUI() {
        // The icon shows what a tap will do: stop while playing, play otherwise. onClickPlay uses
        // the same status check.
        if (MediaPlayerManager.getInstance().getPlayStatus() == MediaPlayerManager.STATUS_PLAYING) {
            iv_play.setImageResource(R.drawable.audio_stop);
        } else {
            iv_play.setImageResource(R.drawable.audio_play);
        }
    }

    private void refreshWindowFlag() {
        // Clearing first lets a switched-off setting take effect on the next resume. Adding alone
        // would leave the flag set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (SystemConfig.isKeepScreenON()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void refreshFish() {
        MuyuCacheInfo info = NewMuyuManager.getInstance().getSelectMuyuInfo();
        // Shows the last image of the selected muyu as the resting state. Taps later swap it
        // through clickMuyuAnimation.
        NewMuyuManager.getInstance().showFishLastImage(this, info, iv_fish);
    }


    private void refreshBG() {
        BgCacheInfo bgInfo = NewBgManager.getInstance().getSelectBgInfo();
        showBgView.showBg(bgInfo);
    }

    private void refreshCount() {
        // Shows the temporary counter, which tv_clear can zero without touching the totals shown
        // in the drawer.
        String count = Utils.formatNumber(SystemConfig.getGongDeTempCount());
        tv_count.setText("功德：" + count);
        // Every call, including the one from each tap through GongDeView's onAdded, resets the
        // upload timer.
        uploadClickCount();
    }

    /**
     * 距今日结束不足5秒时立即上传点击数据，否则延迟10秒上传
     */
    private void uploadClickCount() {
        Log.d("mUploadClickCountTask", "uploadClickCount click +1");
        long currentTime = System.currentTimeMillis();
        // If today ends within 5 s, the debounce is skipped: pending work is cancelled and the
        // upload runs now. At 23:59:57 the gap is 3000 ms, so it uploads at once. At 23:59:50 the
        // gap is 10000 ms, so it waits 10 s.
        if (DateUtil.getTodayEndTimestamp() - currentTime <= 5000) {
            App.handler.removeCallbacks(mUploadClickCountTask);
            UploadClickDataManager.autoUploadClickData();
        } else {
            App.handler.removeCallbacks(mUploadClickCountTask);
            // Removing before posting keeps at most one pending upload. Each new call pushes it 10
            // s further out.
            App.handler.postDelayed(mUploadClickCountTask, 1000 * 10);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen flushes now instead of waiting for the delayed task, which would
        // otherwise still fire later.
        App.handler.removeCallbacks(mUploadClickCountTask);
        UploadClickDataManager.autoUploadClickData();
    }

    /**
     * Bound to two views. The second is given as a raw resource id.
     */
    @OnClick({R.id.iv_cang, 2131231187})
    void iv_cang() {
        startActivity(new Intent(MainActivity.this, FanXinGeActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    /**
     * Admins go to the admin upload screen and other logged-in users to their own uploads. Guests
     * get the login prompt, and the drawer stays open.
     */
    @OnClick(R.id.menu_my_upload)
    void menu_my_upload() {
        if (NewLoginUtils.isLogin()) {
            if (NewLoginUtils.isAdmin()) {
                startActivity(new Intent(MainActivity.this, AdminUpFanXinGeActivity.class));
            } else {
                startActivity(new Intent(MainActivity.this, MyUpFanXinGeActivity.class));
            }
            drawer_layout.closeDrawer(ll_menu);
        } else {
            NewLoginUtils.showLogin(MainActivity.this);
        }
    }

    @OnClick(R.id.menu_my_download)
    void menu_my_download() {
        if (NewLoginUtils.isLogin()) {
            startActivity(new Intent(MainActivity.this, MyDownloadFanXinGeActivity.class));
            drawer_layout.closeDrawer(ll_menu);
        } else {
            NewLoginUtils.showLogin(MainActivity.this);
        }
    }

    @OnClick(R.id.menu_admin_auth)
    void menu_admin_auth() {
        // Checked again at click time, because the entry's visibility changes only when
        // refreshUserInfo runs.
        if (NewLoginUtils.isAdmin()) {
            startActivity(new Intent(MainActivity.this, AdminAuthFanXinGeActivity.class));
            drawer_layout.closeDrawer(ll_menu);
        }
    }

    @OnClick(R.id.ll_menu_head)
    void ll_menu_head() {
        startActivity(new Intent(MainActivity.this, EditUserInfoActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick(R.id.ll_auto_click_reset)
    void ll_auto_click_reset() {
        AutoClickManager.getInstance().reset();
    }

    @OnClick(R.id.menu_change_theme)
    void menu_change_theme() {
        // Key and value of each option are the same theme name, and the chosen name is what gets
        // stored.
        final List<KVSelectOption> options = new ArrayList<>();
        for (String theme : Constants.THEME_NAMES) {
            options.add(new KVSelectOption(theme, theme));
        }
        DialogUtil.showListSelectDialog(MainActivity.this, "选择主题", options, new DialogUtil.ListSelectDialogCallBack() {
            @Override
            public void onItemClick(Dialog dialog, final int position) {
                drawer_layout.closeDrawer(ll_menu);
                SystemConfig.setThemeName(options.get(position).getName());
                // The setting takes effect by going back through WelcomeActivity and finishing
                // this activity, so the screen is rebuilt with the new choice.
                startActivity(new Intent(MainActivity.this, WelcomeActivity.class));
                finish();
            }
        });
    }

    @OnClick(R.id.menu_change_font)
    void menu_change_font() {
        final List<KVSelectOption> options = new ArrayList<>();
        // Each font name is both key and value. The restart below rebuilds the screen so the new
        // font applies.
        for (String font : AlimamaTitleTextView.fonts) {
            options.add(new KVSelectOption(font, font));
        }
        DialogUtil.showListSelectDialog(MainActivity.this, "选择字体", options, new DialogUtil.ListSelectDialogCallBack() {
            @Override
            public void onItemClick(Dialog dialog, final int position) {
                drawer_layout.closeDrawer(ll_menu);
                SystemConfig.setFontName(options.get(position).getName());
                startActivity(new Intent(MainActivity.this, WelcomeActivity.class));
                finish();
            }
        });
    }

    @OnClick(R.id.tv_clear)
    void tv_clear() {
        // Only the temporary home counter is cleared. The dialog states that the total and ranking
        // counts are untouched. refreshCount then redraws it and reschedules an upload.
        DialogUtil.showMsgDialog(MainActivity.this, "清零主页显示的小计功德数量，不影响总功德数和排行榜功德数！", "取消", null, "清零", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemConfig.clearGongDeTempCount();
                refreshCount();
            }
        });
    }

    @OnClick(2131231195)
    void chooseProvince() {
        DialogUtil.showProvinceDialog(MainActivity.this, new DialogUtil.ProvinceCallBack() {
            @Override
            public void onClick(String province) {
                // An empty choice is ignored, leaving the saved province and the label unchanged.
                if (!TextUtils.isEmpty(province)) {
                    tv_province.setText(province);
                    SystemConfig.setSaveProvince(province);
                }
            }
        });
    }

    @OnClick(2131231194)
    void menu_player() {
        startActivity(new Intent(MainActivity.this, MediaPlayerActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick(R.id.menu_wishing_list)
    void menu_wishing_list() {
        startActivity(new Intent(MainActivity.this, WishingListActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick(R.id.menu_publish_wishing)
    void menu_publish_wishing() {
        startActivity(new Intent(MainActivity.this, PublishWishingActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick(R.id.menu_muyu_settings)
    void menu_muyu_settings() {
        startActivity(new Intent(MainActivity.this, MuyuSettingActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick({R.id.ll_menu_paihangbang, 2131231040})
    void ll_menu_paihangbang() {
        // Guests see a warning about temporary accounts. They can go to EditUserInfoActivity to
        // bind an account, or continue to the leaderboard anyway.
        if (NewLoginUtils.isLogin()) {
            openPaihangbang();
        } else {
            DialogUtil.showMsgDialog(MainActivity.this,
                    "您当前登录的账号为临时账号，卸载App后数据丢失，且无法找回，为了保全您的功德，请尽快绑定微信或者QQ账号。我们将在后续版本取消临时账号上传排行榜的权限",
                    "去绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MainActivity.this, EditUserInfoActivity.class));
                        }
                    }, "稍后绑定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPaihangbang();
                        }
                    });

        }
    }

    private void openPaihangbang() {
        // A province must be saved before PaiHangBangActivity opens. Without one, the user is
        // asked to pick one, and the leaderboard opens only after a non-empty choice, which is
        // also saved.
        if (TextUtils.isEmpty(SystemConfig.getSaveProvince())) {
            DialogUtil.showMsgDialog(MainActivity.this, "请先设置省份，否则数据无法上传到排行榜！", "取消", null, "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showProvinceDialog(MainActivity.this, new DialogUtil.ProvinceCallBack() {
                                @Override
                                public void onClick(String province) {
                                    if (!TextUtils.isEmpty(province)) {
                                        tv_province.setText(province);
                                        SystemConfig.setSaveProvince(province);
                                        startActivity(new Intent(MainActivity.this, PaiHangBangActivity.class));
                                        drawer_layout.closeDrawer(ll_menu);
                                    }
                                }
                            });
                        }
                    });
        } else {
            startActivity(new Intent(MainActivity.this, PaiHangBangActivity.class));
            drawer_layout.closeDrawer(ll_menu);
        }
    }

    @OnClick(R.id.ll_menu_gongde_list)
    void ll_menu_gongde_list() {
        startActivity(new Intent(MainActivity.this, GongdeHistoryActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick(R.id.menu_feedback)
    void menu_feedback() {
        startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick(R.id.menu_aboutus)
    void menu_aboutus() {
        startActivity(new Intent(MainActivity.this, AboutActivity.class));
        drawer_layout.closeDrawer(ll_menu);
    }

    @OnClick(R.id.iv_menu)
    void onMenuClick() {
        // The menu button toggles the drawer. All navigation handlers close it after starting
        // their screen.
        if (drawer_layout.isDrawerOpen(ll_menu)) {
            drawer_layout.closeDrawer(ll_menu);
        } else {
            drawer_layout.openDrawer(ll_menu);
        }
    }

    @OnClick(2131231312)
    void onHandClick() {
        // Sound and vibration depend on their own SystemConfig switches. Auto taps skip both
        // because they call onClickOnceChangeUI directly.
        if (SystemConfig.isPlayMuyuSound()) {
            NewSoundManager.getInstance().playOnce();
        }
        if (SystemConfig.isVibrate()) {
            App.vibrator();
        }
        onClickOnceChangeUI();
    }

    /**
     * Visual path shared by manual and automatic taps. iv_fish is swapped and optionally pulsed,
     * and the hammer frames play. refreshCount runs from GongDeView's onAdded callback rather than
     * directly here. The milestone check follows.
     */
    void onClickOnceChangeUI() {
        clickMuyuAnimation();
        if (SystemConfig.isAnimation()) {
            scaleViewAnimation();
        }
        clickHammerAnimation();
        gongDeView.addGongDe(SystemConfig.getGongDeText(), new GongDeView.CallBack() {
            @Override
            public void onAdded() {
                refreshCount();
            }
        });

        checkAndShowChengjiu();
    }

    /**
     * 今日功德数达到100、1000、1万、10万、100万时各显示一次等级动画
     */
    private void checkAndShowChengjiu() {
        // Any exception from the query or parsing is dropped, and no animation is shown for that
        // tap.
        try {
            // Only the newest row for today (the highest Id) is read. Its JSON gives the count,
            // and a null parse counts as 0.
            List<NewGongdeInfo> list = App.getDaoSession().getNewGongdeInfoDao()
                    .queryBuilder()
                    .where(NewGongdeInfoDao.Properties.Day.eq(DateUtil.getToday()))
                    .orderDesc(NewGongdeInfoDao.Properties.Id)
                    .list();
            if (list == null || list.size() == 0) {
                return;
            }
            NewGongdeInfo newGongdeInfo = list.get(0);
            NewGongdeJsonInfo jsonInfo = GongdeJsonUtils.parsJsonToData(newGongdeInfo);
            long count = 0;
            if (jsonInfo != null) {
                count = jsonInfo.getCount();
            }
            // Milestones match exact values only. A count of 100 triggers the first animation and
            // 101 does not. Each threshold has its own stored flag, and once the flag is true that
            // milestone is skipped.
            if (count == 100) {
                if (!SpTools.getBoolean("is_showed_dengji_100", false)) {
                    DialogUtil.showDengjiAnimation(MainActivity.this, R.drawable.dengji1, this);
                    SpTools.setBoolean("is_showed_dengji_100", true);
                }
            } else if (count == 1000) {
                if (!SpTools.getBoolean("is_showed_dengji_1000", false)) {
                    DialogUtil.showDengjiAnimation(MainActivity.this, R.drawable.dengji2, this);
                    SpTools.setBoolean("is_showed_dengji_1000", true);
                }
            } else if (count == 10000) {
                if (!SpTools.getBoolean("is_showed_dengji_10000", false)) {
                    DialogUtil.showDengjiAnimation(MainActivity.this, R.drawable.dengji3, this);
                    SpTools.setBoolean("is_showed_dengji_10000", true);
                }
            } else if (count == 100000) {
                if (!SpTools.getBoolean("is_showed_dengji_100000", false)) {
                    DialogUtil.showDengjiAnimation(MainActivity.this, R.drawable.dengji4, this);
                    SpTools.setBoolean("is_showed_dengji_100000", true);
                }
            } else if (count == 1000000) {
                if (!SpTools.getBoolean("is_showed_dengji_1000000", false)) {
                    DialogUtil.showDengjiAnimation(MainActivity.this, R.drawable.dengji5, this);
                    SpTools.setBoolean("is_showed_dengji_1000000", true);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDengjiDialogDismiss() {
        // Runs when a milestone animation closes and chains into
        // DialogUtil.checkAndShowHaoPingDialog.
        DialogUtil.checkAndShowHaoPingDialog(this);
    }

    @OnClick(R.id.iv_play)
    void onClickPlay() {
        if (MediaPlayerManager.getInstance().getPlayStatus() == MediaPlayerManager.STATUS_PLAYING) {
            MediaPlayerManager.getInstance().pause();
        } else {
            MediaPlayerManager.getInstance().start();
        }
    }

    @OnClick(2131231059)
    void autoPlay() {
        // The toggle happens before any permission step, so start or stop takes effect whatever
        // the user answers in the dialogs below.
        AutoClickManager.getInstance().toggle();
        // From TIRAMISU (API 33) on, POST_NOTIFICATIONS is a runtime permission. It is asked
        // through the base class helper only after the user confirms the prompt. Older versions go
        // straight to the settings check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isGrantedPermission("android.permission.POST_NOTIFICATIONS")) {
                checkNotification();
            } else {
                DialogUtil.showMsgDialog(MainActivity.this, msg, "取消", null, "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                request(new PermissionCallBack() {
                                    @Override
                                    public void gotPermissions() {
                                        checkNotification();
                                    }
                                }, "android.permission.POST_NOTIFICATIONS");
                            }
                        });
            }
        } else {
            checkNotification();
        }
    }

    /**
     * Prompt text shared by the permission dialog and the settings dialog: notifications are off,
     * so the background service cannot run.
     */
    String msg = "检测到您没有打开通知权限，无法运行后台服务，是否现在去打开";

    private void checkNotification() {
        // With notifications enabled, the next step asks to ignore battery optimisations with
        // request code 101. Otherwise the user is offered this app's system details page.
        if (Utils.isNotificationEnabled(MainActivity.this)) {
            BatteryOptimizationManager.requestIgnoreBatteryOptimizations(this, 101);
        } else {
            DialogUtil.showMsgDialog(MainActivity.this, msg, "取消", null, "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent localIntent = new Intent();
                            // NEW_TASK is added, and the package URI points the details screen at
                            // this app's own package.
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(localIntent);
                        }
                    });
        }
    }


    /**
     * Cache of the selected muyu row, keyed by tem_muyu_id. A tap queries the database only when
     * the selection changed or the last lookup returned null.
     */
    MuyuCacheInfo tem_muyuInfo;
    String tem_muyu_id;

    private void clickMuyuAnimation() {
        String muyu_id = NewMuyuManager.getInstance().getSelectMuyuId();
        if (tem_muyu_id == null || !tem_muyu_id.equals(muyu_id)) {
            tem_muyu_id = muyu_id;
            tem_muyuInfo = App.getDaoSession().getMuyuCacheInfoDao().queryBuilder()
                    .where(MuyuCacheInfoDao.Properties.Muyu_id.eq(muyu_id)).unique();
        } else {
            if (tem_muyuInfo == null) {
                tem_muyuInfo = App.getDaoSession().getMuyuCacheInfoDao().queryBuilder()
                        .where(MuyuCacheInfoDao.Properties.Muyu_id.eq(muyu_id)).unique();
            }
        }
        // Three display paths by type. A bundled drawable is set directly. An image URL is
        // downloaded through NewMuyuManager and then loaded with Glide. Any other type is read
        // from its stored JSON.
        if (tem_muyuInfo.getMuyu_type() == MuyuCacheInfo.MUYU_TYPE_DRAWABLE) {
            iv_fish.setImageResource(tem_muyuInfo.getMuyu_drawable_id());
        } else if (tem_muyuInfo.getMuyu_type() == MuyuCacheInfo.MUYU_TYPE_IMAGE_URL) {
            // Weak references let the download callback skip loading when the activity was
            // destroyed or the view collected, without keeping either alive.
            final WeakReference<Activity> activityRef = new WeakReference<>(this);
            final WeakReference<ImageView> gifImageViewRef = new WeakReference<>(iv_fish);
            NewMuyuManager.getInstance().downloadFile(tem_muyuInfo.getMuyu_image_url(), new BaseManager.FileCallBack() {
                @Override
                public void onResult(String path) {
                    Activity activity = activityRef.get();
                    ImageView gifView = gifImageViewRef.get();
                    if (activity != null && !activity.isDestroyed() && gifView != null) {
                        Glide.with(activity)
                                .load(new File(path))
                                .into(gifView);
                    }
                }

                // A failed download leaves iv_fish showing its current image.
                @Override
                public void onError(String error) {
                }
            });
        } else {
            PublishMuyuInfo info = DataUtils.parseToMuyuData(tem_muyuInfo.getMuyu_info_json());
            // TYPE_IMAGE shows a single image. Any other type plays its url list once as a frame
            // animation.
            if (info.getType() == PublishMuyuInfo.TYPE_IMAGE) {
                ResourceManager.getInstance().showFishImage(MainActivity.this, iv_fish, info.getUrl());
            } else {
                ResourceManager.getInstance().showStartFishImageAnimationOneShot(MainActivity.this, iv_fish, info.getUrls());
            }
        }
    }

    /**
     * Same caching as the muyu fields: the row is looked up again only when the selected hammer id
     * changes or the cached row is null.
     */
    HammerCacheInfo tem_hammerInfo;
    String tem_hammer_id;
    /**
     * Time of the previous manual tap, used to fit the swing into the gap between taps. It starts
     * at the activity's creation time.
     */
    long last_time = System.currentTimeMillis();

    private void clickHammerAnimation() {
        String hammer_id = NewHammerManager.getInstance().getSelectHammerId();
        if (tem_hammer_id == null || !tem_hammer_id.equals(hammer_id)) {
            tem_hammer_id = hammer_id;
            tem_hammerInfo = App.getDaoSession().getHammerCacheInfoDao().queryBuilder()
                    .where(HammerCacheInfoDao.Properties.Hammer_id.eq(hammer_id)).unique();
        } else {
            if (tem_hammerInfo == null) {
                tem_hammerInfo = App.getDaoSession().getHammerCacheInfoDao().queryBuilder()
                        .where(HammerCacheInfoDao.Properties.Hammer_id.eq(hammer_id)).unique();
            }
        }
        if (tem_hammerInfo.getHammer_type() == HammerCacheInfo.HAMMER_TYPE_DRAWABLE) {
            Log.d("showHammer", "data.getHammer_id() = " + tem_hammerInfo.getHammer_id());
            // This id means no hammer: the view is cleared and no animation runs.
            if ("drawable_hammer_null".equals(tem_hammerInfo.getHammer_id())) {
                iv_qiao.setImageDrawable(null);
                return;
            }
            String json = tem_hammerInfo.getHammer_drawable_ids_json();
            List<Integer> list = JsonUtil.toList(json, Integer.class);
            Log.d("showHammer", "json = " + json);
            if (list == null || list.isEmpty()) {
                iv_qiao.setImageDrawable(null);
            } else {
                AnimationDrawable animationDrawable = new AnimationDrawable();
                int size = list.size();
                // Frame length is the tap interval split across the frames, capped at 66 ms.
                // During auto-click the interval is its duration, so 500 ms over 10 frames gives
                // 50 ms and 1000 ms gives 100, capped to 66. Manual taps use the time since the
                // previous tap, so 300 ms over 6 frames gives 50. A gap shorter than the frame
                // count gives 0 ms frames.
                long duration = AutoClickManager.getInstance().getAutoPlayDuration();
                int rate = (int) (duration / size);
                if (rate > 66) {
                    rate = 66;
                }
                if (!AutoClickManager.getInstance().isRuning()) {
                    long now = System.currentTimeMillis();
                    rate = (int) ((now - last_time) / size);
                    if (rate > 66) {
                        rate = 66;
                    }
                    last_time = now;
                }
                for (int i = 0; i < list.size(); i++) {
                    // Frames are resource ids from the JSON list. A null drawable is skipped
                    // instead of being added.
                    Drawable drawable = getResources().getDrawable(list.get(i));
                    if (drawable != null) {
                        animationDrawable.addFrame(drawable, rate);
                    }
                }
                // One-shot, so each tap plays the swing once and rests on the last frame until the
                // next tap replaces the drawable.
                animationDrawable.setOneShot(true);
                iv_qiao.setImageDrawable(animationDrawable);
                animationDrawable.start();
            }
        } else {
            // Non-drawable hammers are read from their published JSON and play their url list
            // once.
            PublishHammerInfo info = DataUtils.parseToHammerData(tem_hammerInfo.getHammer_info_json());
            ResourceManager.getInstance().showStartHammerImageAnimationOneShot(MainActivity.this, iv_qiao, info.getUrls());
        }
    }

    /**
     * The pivot (1, 1) is in absolute pixels, so the growth spreads from near the top-left corner
     * of iv_fish. One reversed repeat brings it back, giving a single out-and-back pulse per tap.
     */
    private void scaleViewAnimation() {
        if (mAnimation == null) {
            mAnimation = new ScaleAnimation(
                    NORMAL_SCALE, LARGE_SCALE,  // x轴
                    NORMAL_SCALE, LARGE_SCALE,  // y轴
                    1.0F, 1.0F
            );
            mAnimation.setDuration(SCALE_DURATION);
            mAnimation.setRepeatCount(1);  // 一次完整动画周期
            mAnimation.setRepeatMode(Animation.REVERSE);  // 反向回缩
            mAnimation.setFillAfter(false); // 完成后恢复原样
        } else {
            mAnimation.reset();
        }
        iv_fish.startAnimation(mAnimation);
    }

}
