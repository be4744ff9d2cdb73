/*
 * Shows the stored preferences from SystemConfig in switches, seek bars and labels, and writes
 * each user change straight back, so there is no separate save step. initView fills the simple
 * controls once and attaches their listeners only afterwards. onResume redraws the parts that
 * other choose screens can change (sound, vibration pattern, text color, fish image, hammer,
 * background) and re-applies the stored auto-play type. Each auto-play selector first stores its
 * type and then calls resetAutoPlayUI. That call greys all four tabs, hides every option panel,
 * reloads the countdown, cycle and stop-music controls and rebuilds the kemu list from the
 * database. Only then does the selector highlight its own tab and show its panels.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowHammerView;
import com.bririvan.wonderfish.activity.wishing.PublishWishingActivity;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewHammerManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.utils.VibrateUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.math.BigDecimal;
import java.util.List;

public class MuyuSettingActivity extends BaseTitleActivity {
    @BindView(R.id.sb_zd)//震动
            SwitchButton sb_zd;
    @BindView(R.id.sb_sound)//木鱼声音
            SwitchButton sb_sound;
    @BindView(R.id.sb_bx)//动画效果
            SwitchButton sb_bx;
    @BindView(R.id.sb_screen)//常亮
            SwitchButton sb_screen;
    @BindView(R.id.sb_show_kemus_to_main)//显示科目
            SwitchButton sb_show_kemus_to_main;
    /**
     * Grid that refreshVibrates rebuilds with one square cell per vibration type; its column count
     * sets the cell size in addVibrateItemView.
     */
    @BindView(R.id.gl_vibrates)
    GridLayout gl_vibrates;
    @BindView(R.id.iv_select_text_color)
    ImageView iv_select_text_color;
    @BindView(R.id.sb_text_size)
    SeekBar sb_text_size;
    /**
     * Both volume bars map progress 0 to 100 onto a stored value from 0.0 to 1.0 by dividing by
     * 100.
     */
    @BindView(R.id.sb_muyu_volume)
    SeekBar sb_muyu_volume;
    @BindView(R.id.sb_music_volume)
    SeekBar sb_music_volume;
    @BindView(R.id.tv_sound_name)
    TextView tv_sound_name;
    @BindView(R.id.showHammerView)
    ShowHammerView showHammerView;
    @BindView(R.id.showBgView)
    ShowBgView showBgView;
    @BindView(R.id.iv_select_muyu)
    ImageView iv_select_muyu;
    @BindView(R.id.sb_auto_speed)
    SeekBar sb_auto_speed;
    @BindView(R.id.tv_auto_duration)
    TextView tv_auto_duration;
    @BindView(R.id.tv_wish_text)
    TextView tv_wish_text;
    /**
     * Opens a two-button dialog. The first button opens a text input filled with the stored text;
     * an empty result only shows a toast and keeps the old text, and any other text is saved and
     * shown in tv_wish_text. The second button opens PublishWishingActivity and finishes this
     * screen, so going back does not return here.
     */
    @OnClick(R.id.ll_wish_text)
    void ll_wish_text() {
        DialogUtil.showMsgDialog(this, "编辑许愿文字已改为许愿池发布心愿，是否前往发布？", "悄悄许愿", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showInputTextDialog(MuyuSettingActivity.this, "编辑许愿文字", "请输入许愿文字", SystemConfig.getGongDeText(), 88, new DialogUtil.InputTextDialogCallBack() {
                    @Override
                    public void onInputed(String text) {
                        if (TextUtils.isEmpty(text)) {
                            toastShort("许愿文字不能为空");
                            return;
                        }
                        SystemConfig.setGongDeText(text);
                        tv_wish_text.setText(text);
                    }
                });
            }
        }, "去发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MuyuSettingActivity.this, PublishWishingActivity.class));
                finish();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_muyu_settings;
    }

    /**
     * Every stored value is loaded before any listener is attached, so these setChecked and
     * setProgress calls do not write anything back. Floats are shown as their value times 100,
     * truncated: a stored volume of 0.555 shows 55 and is only saved as 0.55 if the user moves the
     * bar.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitle("个性化设置");
        tv_wish_text.setText(SystemConfig.getGongDeText());
        sb_zd.setChecked(SystemConfig.isVibrate());
        sb_sound.setChecked(SystemConfig.isPlayMuyuSound());
        sb_bx.setChecked(SystemConfig.isAnimation());
        sb_screen.setChecked(SystemConfig.isKeepScreenON());
        sb_show_kemus_to_main.setChecked(SystemConfig.isShowKemuToMain());

        sb_auto_speed.setProgress((int) (SystemConfig.getAutoSpeed() * 100));
        // The label uses the same getSpeedText mapping as the speed listener below, so it matches
        // whatever the listener later shows.
        tv_auto_duration.setText("自动敲击间隔" + getSpeedText(SystemConfig.getAutoSpeed()));
        sb_text_size.setProgress((int) (SystemConfig.getGongDeTextSizeRadio() * 100));
        sb_muyu_volume.setProgress((int) (SystemConfig.getSoundVolume() * 100));
        sb_music_volume.setProgress((int) (SystemConfig.getMusicVolume() * 100));

        // Each switch writes its new state to SystemConfig the moment it changes.
        sb_zd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemConfig.setVibrate(isChecked);
            }
        });
        sb_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemConfig.setPlayMuyuSound(isChecked);
            }
        });
        sb_bx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemConfig.setAnimation(isChecked);
            }
        });
        sb_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemConfig.setKeepScreenON(isChecked);
            }
        });
        sb_show_kemus_to_main.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemConfig.setShowKemuToMain(isChecked);
            }
        });
        sb_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SystemConfig.setGongDeTextSizeRadio((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_muyu_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SystemConfig.setSoundVolume((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_music_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SystemConfig.setMusicVolume((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Besides storing the rate from 0 to 1, this listener updates the interval label as the
        // user drags.
        sb_auto_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float rate = (float) progress / 100;
                SystemConfig.setAutoSpeed(rate);
                tv_auto_duration.setText("自动敲击间隔" + getSpeedText(rate));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Runs after initView and again on return from each choose screen this activity starts, so the
     * previews show the selection just made. refreshAutoPlayType comes last; through
     * resetAutoPlayUI it rebuilds the kemu list, so kemus edited in KemuListActivity appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshSounds();
        refreshVibrates();
        refreshTextColors();
        refreshFishs();
        refreshHammers();
        refreshBgs();

        refreshAutoPlayType();
    }

    /**
     * Maps the stored type to its selector. Any value other than loop, countdown or cycles falls
     * through to the kemu selector, which then stores AUTO_PLAY_TYPE_KEMU, so an unrecognised
     * stored type is overwritten.
     */
    private void refreshAutoPlayType() {
        int autoPlayType = SystemConfig.getAutoPlayType();
        if (autoPlayType == SystemConfig.AUTO_PLAY_TYPE_LOOP) {
            selectAutoPlayLoop();
        } else if (autoPlayType == SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN) {
            selectAutoPlayCountdown();
        } else if (autoPlayType == SystemConfig.AUTO_PLAY_TYPE_CYCLES) {
            selectAutoPlayCycles();
        } else {
            selectAutoKemu();
        }
    }

    @BindView(R.id.tv_infinite_loop)//无限循环
            TextView tv_infinite_loop;
    /**
     * Loop mode shows only the interval panel; it has no stop condition to configure.
     */
    @OnClick(R.id.tv_infinite_loop)
    void selectAutoPlayLoop() {
        SystemConfig.setAutoPlayType(SystemConfig.AUTO_PLAY_TYPE_LOOP);

        resetAutoPlayUI();

        tv_infinite_loop.setBackgroundResource(R.drawable.bt_bg_w_10);
        ll_auto_duration.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.tv_countdown)//倒计时
            TextView tv_countdown;
    @BindView(R.id.tv_countdown_set)//倒计时 文字
            TextView tv_countdown_set;
    @BindView(R.id.ll_countdown_set)//倒计时设置
            LinearLayout ll_countdown_set;
    @BindView(R.id.sb_countdown_set)//倒计时 选择
            SeekBar sb_countdown_set;
    /**
     * Countdown mode shows the countdown bar, the stop-music switch and the interval panel.
     */
    @OnClick(R.id.tv_countdown)
    void selectAutoPlayCountdown() {
        SystemConfig.setAutoPlayType(SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN);

        resetAutoPlayUI();

        tv_countdown.setBackgroundResource(R.drawable.bt_bg_w_10);
        ll_countdown_set.setVisibility(View.VISIBLE);
        ll_auto_stop_music.setVisibility(View.VISIBLE);
        ll_auto_duration.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.tv_number_of_cycles)//循环次数
            TextView tv_number_of_cycles;
    @BindView(R.id.ll_cycles_set)//循环次数设置
            LinearLayout ll_cycles_set;
    @BindView(R.id.sb_cycles_set)//循环次数 选择
            SeekBar sb_cycles_set;
    @BindView(R.id.tv_cycles_set)//循环次数 文字
            TextView tv_cycles_set;
    /**
     * Cycles mode shows the cycle-count bar, the stop-music switch and the interval panel.
     */
    @OnClick(R.id.tv_number_of_cycles)
    void selectAutoPlayCycles() {
        SystemConfig.setAutoPlayType(SystemConfig.AUTO_PLAY_TYPE_CYCLES);

        resetAutoPlayUI();

        tv_number_of_cycles.setBackgroundResource(R.drawable.bt_bg_w_10);
        ll_cycles_set.setVisibility(View.VISIBLE);
        ll_auto_stop_music.setVisibility(View.VISIBLE);
        ll_auto_duration.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.tv_kemu)//科目
            TextView tv_kemu;
    @BindView(R.id.ll_set_kemus)//科目设置
            LinearLayout ll_set_kemus;
    @BindView(R.id.ll_kemus)//科目列表
            LinearLayout ll_kemus;
    /**
     * Kemu mode shows the kemu list and the stop-music switch but keeps the interval panel hidden.
     * Each kemu row click also calls this, and the list rebuild inside resetAutoPlayUI moves the
     * row highlight.
     */
    @OnClick(R.id.tv_kemu)
    void selectAutoKemu() {
        SystemConfig.setAutoPlayType(SystemConfig.AUTO_PLAY_TYPE_KEMU);

        resetAutoPlayUI();

        tv_kemu.setBackgroundResource(R.drawable.bt_bg_w_10);
        ll_set_kemus.setVisibility(View.VISIBLE);
        ll_auto_stop_music.setVisibility(View.VISIBLE);
    }

    /**
     * The choose screens are opened without finishing this one; onResume picks up whatever they
     * change.
     */
    @OnClick(R.id.fl_muyu_layout)
    void selectMuyu() {
        startActivity(new Intent(MuyuSettingActivity.this, ChooseMuyuActivity.class));
    }

    @OnClick(R.id.fl_bg_layout)
    void selectBg() {
        startActivity(new Intent(MuyuSettingActivity.this, ChooseBgActivity.class));
    }

    @OnClick(R.id.fl_hammer_layout)
    void selectHammer() {
        startActivity(new Intent(MuyuSettingActivity.this, ChooseHammerActivity.class));
    }

    @OnClick(2131231130)
    void selectSound() {
        startActivity(new Intent(MuyuSettingActivity.this, ChooseSoundActivity.class));
    }

    @OnClick(2131231127)
    void selectTextColor() {
        startActivity(new Intent(MuyuSettingActivity.this, ChooseTextColorActivity.class));
    }

    @BindView(R.id.sb_auto_stop_music)//自动停止时，是否停止音乐
            SwitchButton sb_auto_stop_music;
    @BindView(R.id.ll_auto_stop_music)
    LinearLayout ll_auto_stop_music;//自动停止时，是否停止音乐
    @BindView(R.id.ll_auto_duration)
    LinearLayout ll_auto_duration;

    /**
     * On return, onResume reaches resetAutoPlayUI, which reloads the kemu list from the database.
     */
    @OnClick(2131231563)
    void editKemus() {
        startActivity(new Intent(MuyuSettingActivity.this, KemuListActivity.class));
    }

    /**
     * Puts every tab on the grey background and hides all option panels, so each caller only
     * highlights and shows its own. It also re-reads the countdown time, cycle count, stop-music
     * flag and kemu list on every call, including a repeat click on the tab that is already
     * active.
     */
    private void resetAutoPlayUI() {
        tv_infinite_loop.setBackgroundResource(R.drawable.bt_bg_g_10);
        tv_countdown.setBackgroundResource(R.drawable.bt_bg_g_10);
        tv_number_of_cycles.setBackgroundResource(R.drawable.bt_bg_g_10);
        tv_kemu.setBackgroundResource(R.drawable.bt_bg_g_10);

        ll_countdown_set.setVisibility(View.GONE);
        ll_cycles_set.setVisibility(View.GONE);
        ll_auto_stop_music.setVisibility(View.GONE);
        ll_set_kemus.setVisibility(View.GONE);
        ll_auto_duration.setVisibility(View.GONE);

        //设置三者的进度
        long time = SystemConfig.getAutoPlayCountdownTime();
        sb_countdown_set.setOnSeekBarChangeListener(null);
        // Stored milliseconds map onto 0 to 100 over the range of 1 to 60 minutes: 1,800,000 ms
        // (30 min) gives 100 × 1,740,000 / 3,540,000 = 49.15, truncated to 49.
        sb_countdown_set.setProgress((int) (100 * ((time - 60 * 1000) * 1f / (3540 * 1000 * 1f))));
        // Integer division shows whole minutes only.
        tv_countdown_set.setText((time / (60 * 1000)) + "分钟");
        // Listeners are attached after setProgress, and the previous ones are removed before it,
        // so loading the stored value never writes it back rounded.
        sb_countdown_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping above, floored to whole minutes before storing. Progress
                // 49 gives (3540 × 0.49 + 60) × 1000 = 1,794,600 ms, which is 29 whole minutes,
                // stored as 1,740,000. Progress 0 stores 1 minute and 100 stores 60.
                float rate = (float) progress / 100f;
                long times = (long) ((3540f * rate + 60f) * 1000);
                long times_minutes = times / (60 * 1000);
                SystemConfig.setAutoPlayCountdownTime(60 * times_minutes * 1000);
                tv_countdown_set.setText(times_minutes + "分钟");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        long cycles_count = SystemConfig.getAutoPlayCyclesCount();
        sb_cycles_set.setOnSeekBarChangeListener(null);
        // Cycle counts map onto 0 to 100 over 10 to 10000: a stored 1000 gives 100 × 990 / 9990 =
        // 9.9, truncated to 9.
        sb_cycles_set.setProgress((int) (100 * ((cycles_count - 10) * 1f / (9990 * 1f))));
        tv_cycles_set.setText(cycles_count + "次");
        sb_cycles_set.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float rate = (float) progress / 100f;
                // Progress 9 gives 9990 × 0.09 + 10 = 909.1, stored as 909, so each step of the
                // bar moves the count by about 100 cycles.
                long times = (long) (9990f * rate + 10);
                SystemConfig.setAutoPlayCyclesCount(times);
                tv_cycles_set.setText(times + "次");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Unlike the two bars, the previous listener is not cleared before setChecked; any call it
        // received would only write back the value that was just read.
        sb_auto_stop_music.setChecked(SystemConfig.isStopMusicWhenAutoClickStop());
        sb_auto_stop_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemConfig.setStopMusicWhenAutoClickStop(isChecked);
            }
        });

        // Cleared first because this method runs on every selector call; without this, rows would
        // pile up. A null or empty result from loadAll leaves the list empty.
        ll_kemus.removeAllViews();
        List<KemuInfo> kemuInfos = App.getDaoSession().getKemuInfoDao().loadAll();
        if (kemuInfos != null && kemuInfos.size() != 0) {
            for (int i = 0; i < kemuInfos.size(); i++) {
                addMyKemuItem(kemuInfos.get(i), i);
            }
        }
    }

    /**
     * A row is marked selected when its id equals the stored kemu id. A click stores the id and
     * calls selectAutoKemu, which switches the mode to kemu and rebuilds all rows, so the
     * highlight follows the click.
     */
    private void addMyKemuItem(final KemuInfo kemuInfo, int index) {
        View view = View.inflate(this, R.layout.item_kemu_settings, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(kemuInfo.getName());

        view.setSelected(SystemConfig.getSelectKemuId() == kemuInfo.getId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemConfig.setSelectKemuId(kemuInfo.getId());
                selectAutoKemu();
            }
        });

        ll_kemus.addView(view);
    }

    /**
     * Rebuilds the grid from scratch with one cell for each index from 0 to VIBRATE_TYPE_COUNT -
     * 1. It runs on resume and after every cell click so the highlight moves.
     */
    private void refreshVibrates() {
        gl_vibrates.removeAllViews();
        for (int i = 0; i < VibrateUtils.VIBRATE_TYPE_COUNT; i++) {
            addVibrateItemView(i);
        }
    }

    private void addVibrateItemView(final int index) {
        View view = View.inflate(this, R.layout.item_vibrate, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before refreshVibrates so that the rebuild highlights the
                // new cell.
                VibrateUtils.setVibrateTypeIndex(index);
                refreshVibrates();
                App.vibrator();
            }
        });

        if (index == VibrateUtils.getVibrateTypeIndex()) {
            view.setBackgroundResource(R.drawable.bg_black_10);
        } else {
            view.setBackgroundResource(R.drawable.bg_grey_10);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText((index + 1) + "");

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        int margin = Utils.dip2px(5);
        int columnCount = gl_vibrates.getColumnCount();
        int screenWidth = App.getScreenWidth();
        // The square cell size is the screen width minus fixed paddings and the column gaps, split
        // evenly. At 3px per dp with 4 columns on a 1080px screen: 1080 - 144 - 96 - 3 × 15 = 795,
        // divided by 4 gives 198px.
        int width = (screenWidth - dip2px(12) * 4 - dip2px(16) * 2 - (columnCount - 1) * margin) / columnCount;
        layoutParams.height = layoutParams.width = width;

        // Edge columns get half a margin only on their inner side and middle columns get half on
        // each side, so every gap between neighbours totals one margin, matching the (columnCount
        // - 1) × margin subtracted above.
        int position = (index % columnCount);
        if (position == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = margin / 2;
        } else if (position == columnCount - 1) {
            layoutParams.leftMargin = margin / 2;
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.leftMargin = margin / 2;
            layoutParams.rightMargin = margin / 2;
        }
        // Only rows after the first get a top margin, so the grid starts flush at the top.
        if (index > columnCount - 1) {//非第一行
            layoutParams.topMargin = margin;
        }
        gl_vibrates.addView(view, layoutParams);
    }

    /**
     * The label shows the selected sound's id, not a name.
     */
    private void refreshSounds() {
        SoundCacheInfo info = NewSoundManager.getInstance().getSelectSoundInfo();
        tv_sound_name.setText(info.getId() + "");
    }

    private void refreshTextColors() {
        // The preview is a plain color fill of the stored wish text color.
        iv_select_text_color.setImageDrawable(new ColorDrawable(SystemConfig.getWishTextColor()));
    }

    private void refreshFishs() {
        MuyuCacheInfo info = NewMuyuManager.getInstance().getSelectMuyuInfo();
        // The manager gets this activity and the preview view, and it draws the selected fish into
        // iv_select_muyu.
        NewMuyuManager.getInstance().showMuyuLoop(MuyuSettingActivity.this, info, iv_select_muyu);
    }

    private void refreshHammers() {
        HammerCacheInfo muyuHammerInfo = NewHammerManager.getInstance().getSelectHammerInfo();
        // The hammer and background previews are handed the selected cache info and draw it
        // themselves.
        showHammerView.showHammer(muyuHammerInfo);
    }

    private void refreshBgs() {
        BgCacheInfo muyuBgInfo = NewBgManager.getInstance().getSelectBgInfo();
        showBgView.showBg(muyuBgInfo);
    }

    /**
     * Maps a rate from 0 to 1 onto 0.1 to 10 seconds and rounds half-up to two decimals. Rate 0.5
     * gives (100 + 4950) / 1000 = 5.05, shown as "5.05s"; rate 0 shows "0.10s" and rate 1 shows
     * "10.00s".
     */
    private String getSpeedText(float rate) {
        BigDecimal bigDecimal = new BigDecimal((100 + rate * 9900f) / 1000f);
        String text = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        return text + "s";
    }

}
