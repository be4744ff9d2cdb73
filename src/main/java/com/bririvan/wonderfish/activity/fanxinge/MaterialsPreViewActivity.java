/*
 * Previews one published material of kind bg, muyu, hammer, sound or music on a tapping screen.
 * onCreate reads the kind and its JSON from the intent, initView shows the material, and
 * startAutoClick begins posting autoClickTask, which calls onClickOnce every 1600 ms until the
 * user switches to manual taps on ll_root_content. Each tap plays fish and hammer animations, a
 * sound, a vibration and a floating counter text, while the change buttons cycle built-in
 * backgrounds, fish and hammers for the parts the material does not supply. Music and per-tap
 * sounds go through playAudio, which fetches the file via ResourceManager and drives one shared
 * MediaPlayer whose state current_status tracks for the play button.
 */
package com.bririvan.wonderfish.activity.fanxinge;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishSoundInfo;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.ShowBgView;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.view.GongDePreView;

import java.io.IOException;

/***
 * 素材预览页面
 */
public class MaterialsPreViewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

    /**
     * Built-in images cycled by the change buttons; the select_*_pos fields index these arrays and
     * wrap to 0 past the end.
     */
    private static final int[] fishs = new int[]{R.drawable.fish_1, R.drawable.fish_2, R.drawable.fish_3};
    private static final int[] bgs = new int[]{R.drawable.bg_main, R.drawable.bg_main_p, R.drawable.bg_main_y};
    /**
     * Each row is the frame list of one built-in hammer; for the null row, tv_change_qiao and
     * clickQiaoAnimation clear iv_qiao instead of reading frames.
     */
    private static final int[][] qiaos = new int[][]{
            {R.drawable.qiao_red_1, R.drawable.qiao_red_2, R.drawable.qiao_red_3, R.drawable.qiao_red_4, R.drawable.qiao_red_5}
            , {R.drawable.qiao_jgb_1, R.drawable.qiao_jgb_2, R.drawable.qiao_jgb_3, R.drawable.qiao_jgb_4, R.drawable.qiao_jgb_5}
            , null//取消敲击动画
    };

    /**
     * One pulse grows from 1.0 to 1.05 over 80 ms and, repeated once in reverse, shrinks back over
     * another 80 ms, so 160 ms in all.
     */
    private static final long SCALE_DURATION = 80;
    private static final float NORMAL_SCALE = 1.0F;
    private static final float LARGE_SCALE = 1.05F;

    /**
     * Expected values are bg, muyu, hammer, sound or music; any other value shows nothing in
     * initView, and taps then take the default animation and sound.
     */
    String materials_type;
    /**
     * Re-parsed by DataUtils on every tap rather than parsed once and kept.
     */
    String materials_json;
    @BindView(R.id.iv_play)
    ImageView iv_play;//音乐播放
    @BindView(R.id.iv_play_anim)
    ImageView iv_play_anim;//音乐播放动画
    @BindView(R.id.ll_play)
    LinearLayout ll_play;//播放按钮所在布局
    @BindView(R.id.showBgView)
    ShowBgView showBgView;
    @BindView(R.id.ll_root_content)
    LinearLayout ll_root_content;
    @BindView(R.id.iv_fish)
    ImageView iv_fish;//(鱼、钟、锣等)
    @BindView(R.id.iv_qiao)
    ImageView iv_qiao;//(锤子)
    @BindView(R.id.tv_change_bg)
    TextView tv_change_bg;
    @BindView(R.id.tv_change_muyu)
    TextView tv_change_muyu;
    @BindView(R.id.tv_change_qiao)
    TextView tv_change_qiao;
    @BindView(R.id.tv_change_auto)
    TextView tv_change_auto;
    @BindView(R.id.gongDePreView)
    GongDePreView gongDePreView;

    /**
     * Last non-empty URL given to playAudio, replayed when the play button is pressed in the
     * stopped state.
     */
    private String audio_url;
    /**
     * Created in onCreate and set to null in onDestroy; the download callback checks for null
     * before using it.
     */
    protected MediaPlayer mediaPlayer;
    /**
     * Holds one of the STATUS_ constants; refreshMediaUI reads it to choose the play icon and
     * animation.
     */
    protected int current_status = STATUS_STOP;
    protected int current_pos;
    protected final static int STATUS_STOP = 0;
    protected final static int STATUS_PLAYING = 1;
    protected final static int STATUS_PAUSE = 2;

    Handler handler = new Handler();
    /**
     * Runs one tap, then reposts itself 1600 ms later while isAutoClick is still true; turning
     * auto off also removes any pending post, which ends the loop.
     */
    Runnable autoClickTask = new Runnable() {
        @Override
        public void run() {
            onClickOnce();
            if (isAutoClick) {
                handler.postDelayed(autoClickTask, 1600L);
            }
        }
    };
    boolean isAutoClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_preview);
        ButterKnife.bind(this);
        materials_type = getIntent().getStringExtra("materials_type");
        materials_json = getIntent().getStringExtra("materials_json");

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        initView();
        startAutoClick();
    }


    private void initView() {
        // The play bar is made visible again only in the music branch.
        ll_play.setVisibility(View.GONE);
        if ("bg".equals(materials_type)) {
            // Each branch hides the change button for the part the material itself supplies, so
            // the built-in cycle cannot cover it.
            tv_change_bg.setVisibility(View.GONE);
            showBgView.showBg(DataUtils.parseToBgData(materials_json));
        } else if ("muyu".equals(materials_type)) {

            tv_change_muyu.setVisibility(View.GONE);
            PublishMuyuInfo publishMuyuInfo = DataUtils.parseToMuyuData(materials_json);
            if (publishMuyuInfo.getType() == PublishMuyuInfo.TYPE_IMAGE) {
                ResourceManager.getInstance().showFishImage(this, iv_fish, publishMuyuInfo.getUrl());
            } else {
                ResourceManager.getInstance().showFishLastImage(this, iv_fish, publishMuyuInfo.getUrls());
            }

        } else if ("hammer".equals(materials_type)) {
            tv_change_qiao.setVisibility(View.GONE);
            PublishHammerInfo publishHammerInfo = DataUtils.parseToHammerData(materials_json);
            ResourceManager.getInstance().showHammerLastImage(this, iv_qiao, publishHammerInfo.getUrls());
        } else if ("sound".equals(materials_type)) {
            PublishSoundInfo publishSoundInfo = DataUtils.parseToSoundData(materials_json);
            // Only requests the audio with no callback, so nothing plays here; each tap plays it
            // through playAudio.
            ResourceManager.getInstance().getAudio(publishSoundInfo.getUrl(), null);
        } else if ("music".equals(materials_type)) {
            playAudio(DataUtils.parseToMusicData(materials_json).getUrl());
            ll_play.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Indexes into fishs, bgs and qiaos, starting at the first entry of each.
     */
    int select_muyu_pos = 0;
    int select_bg_pos = 0;
    int select_qiao_pos = 0;

    @OnClick(R.id.tv_change_bg)
    void tv_change_bg() {
        // With three backgrounds the index runs 0 → 1 → 2 → 0.
        select_bg_pos++;
        if (select_bg_pos >= bgs.length) {
            select_bg_pos = 0;
        }
        showBgView.showBgImageResource(bgs[select_bg_pos]);
        Log.d("tv_change_bg", "tv_change_bg  select_bg_pos = " + select_bg_pos);
    }

    @OnClick(R.id.tv_change_muyu)
    void tv_change_muyu() {
        select_muyu_pos++;
        if (select_muyu_pos >= fishs.length) {
            select_muyu_pos = 0;
        }
        iv_fish.setImageResource(fishs[select_muyu_pos]);
    }


    @OnClick(R.id.tv_change_qiao)
    void tv_change_qiao() {
        select_qiao_pos++;
        if (select_qiao_pos >= qiaos.length) {
            select_qiao_pos = 0;
        }
        // From 0, clicks go to row 1, then to the null row (image cleared), then back to row 0.
        int[] select_qiaos = qiaos[select_qiao_pos];
        if (select_qiaos == null || select_qiaos.length == 0) {
            iv_qiao.setImageDrawable(null);
        } else {
            iv_qiao.setImageResource(select_qiaos[0]);
        }
    }

    @OnClick(R.id.tv_change_auto)
    void tv_change_auto() {
        isAutoClick = !isAutoClick;
        // Turning auto on posts the task at once, so a tap fires immediately instead of after 1600
        // ms.
        if (isAutoClick) {
            tv_change_auto.setText("手动");
            handler.post(autoClickTask);
        } else {
            tv_change_auto.setText("自动");
            handler.removeCallbacks(autoClickTask);
        }
    }

    @OnClick(R.id.iv_back)
    void iv_back() {
        finish();
    }


    @OnClick(R.id.ll_root_content)
    void ll_root_content() {
        // Taps on the content count only in manual mode, so they never add extra taps to the auto
        // loop.
        if (!isAutoClick) {
            onClickOnce();
        }
    }

    private void onClickOnce() {
        if ("muyu".equals(materials_type)) {
            PublishMuyuInfo publishMuyuInfo = DataUtils.parseToMuyuData(materials_json);
            // A frame-type muyu plays its own frames once on iv_fish in place of the scale pulse;
            // the built-in hammer animation runs in both cases.
            if (publishMuyuInfo.getType() == PublishMuyuInfo.TYPE_FRAMES) {
                ResourceManager.getInstance().showStartFishImageAnimationOneShot(this, iv_fish, publishMuyuInfo.getUrls());
            } else {
                //缩放动画
                scaleViewAnimation();
            }
            //敲击动画
            clickQiaoAnimation();
        } else if ("hammer".equals(materials_type)) {
            PublishHammerInfo publishHammerInfo = DataUtils.parseToHammerData(materials_json);
            // A hammer material animates its own frames on iv_qiao, so the built-in hammer
            // animation is skipped here.
            ResourceManager.getInstance().showStartHammerImageAnimationOneShot(this, iv_qiao, publishHammerInfo.getUrls());
            //缩放动画
            scaleViewAnimation();
        } else {
            //敲击动画
            clickQiaoAnimation();
            //缩放动画
            scaleViewAnimation();
        }

        // A sound material replays its file on each tap through the shared MediaPlayer; since
        // playAudio resets the player on success, a new tap cuts off a sound still playing.
        if ("sound".equals(materials_type)) {
            PublishSoundInfo publishSoundInfo = DataUtils.parseToSoundData(materials_json);
            playAudio(publishSoundInfo.getUrl());
        } else {
            //播放默认音效
            NewSoundManager.getInstance().playOnce();
        }

        App.vibrator();
        // Floats the counter text over the preview once per tap, auto or manual.
        gongDePreView.addGongDe("功德" + "+1", null);

    }


    /***
     * 敲击动画
     */
    private void clickQiaoAnimation() {
        // Uses whichever hammer tv_change_qiao last selected.
        int[] select_qiaos = qiaos[select_qiao_pos];
        if (select_qiaos == null || select_qiaos.length == 0) {
            iv_qiao.setImageDrawable(null);
        } else {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            // The frames share 300 ms, capped at 66 ms each: five frames give 60 ms per frame,
            // while three would give 100 and be capped to 66.
            long duration = 300L / select_qiaos.length;
            if (duration > 66) {
                duration = 66;
            }
            for (int i = 0; i < select_qiaos.length; i++) {
                animationDrawable.addFrame(getResources().getDrawable(select_qiaos[i]), (int) duration);
            }
            // As a one-shot animation it stops on its last frame until the next tap builds a fresh
            // one.
            animationDrawable.setOneShot(true);
            iv_qiao.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    /***
     * 缩放动画
     */
    ScaleAnimation mAnimation;

    private void scaleViewAnimation() {
        // One animation is built on first use and then reused; reset rewinds it so a tap during a
        // running pulse starts it over.
        if (mAnimation == null) {
            mAnimation = new ScaleAnimation(NORMAL_SCALE, LARGE_SCALE, NORMAL_SCALE, LARGE_SCALE, 1.0f, 1.0f);
            mAnimation.setDuration(SCALE_DURATION);
            mAnimation.setRepeatCount(1);//重复次数
            mAnimation.setRepeatMode(Animation.REVERSE);//reverses，没有reverses则最后的状态是最大
            mAnimation.setFillAfter(false);
        } else {
            mAnimation.reset();
        }
        iv_fish.startAnimation(mAnimation);
    }

    /***
     * 开始自动点击
     */
    private void startAutoClick() {
        // Sets the flag and label to the same state tv_change_auto produces when switching auto
        // on.
        isAutoClick = true;
        tv_change_auto.setText("手动");
        handler.post(autoClickTask);
    }

    @Override
    protected void onDestroy() {
        // Pending auto taps are removed first so none runs against destroyed views; nulling
        // mediaPlayer afterwards makes a late download callback return early.
        handler.removeCallbacks(autoClickTask);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void playAudio(String url) {
        // On an empty URL, audio_url keeps its previous value.
        if (TextUtils.isEmpty(url)) {
            toastShort("音频链接为空！");
            return;
        }
        audio_url = url;
        ResourceManager.getInstance().getAudio(url, new ResourceManager.CallBack() {
            @Override
            public void onSuccess(String filePath) {
                dismissWaitingDialog();
                if (TextUtils.isEmpty(filePath)) {
                    toastShort("下载失败");
                    return;
                }
                // The screen may have closed while the file was downloading.
                if (mediaPlayer == null) {
                    return;
                }
                try {
                    // reset puts the player back into the idle state from any state, which
                    // setDataSource needs when a sound is replayed or the track changes.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(filePath);
                    // prepare blocks until the local file is ready, so start can follow straight
                    // away.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    current_status = STATUS_PLAYING;
                    refreshMediaUI();
                } catch (IOException e) {
                    Log.d("setDataSource", "e : " + e.getMessage());
                    toastShort("播放失败");
                }
            }
        });
    }

    @OnClick(R.id.iv_play)
    void onClickPlay() {
        // Playing pauses, paused resumes, and stopped starts over from audio_url through
        // playAudio, which starts only after ResourceManager returns a file.
        if (current_status == STATUS_PLAYING) {//暂停播放
            mediaPlayer.pause();
            current_status = STATUS_PAUSE;
        } else if (current_status == STATUS_PLAYING) {//正在播放
            ;
        } else if (current_status == STATUS_PAUSE) {//继续播放
            mediaPlayer.start();
            current_status = STATUS_PLAYING;
        } else if (current_status == STATUS_STOP) {//停止
            playAudio(audio_url);
        }
        refreshMediaUI();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks playback stopped so the next play tap goes through playAudio again instead of
        // resuming.
        current_status = STATUS_STOP;
        refreshMediaUI();
    }

    private void refreshMediaUI() {
        // Playing shows the stop icon with the looping animation; any other state shows the play
        // icon and a still first frame.
        if (current_status == STATUS_PLAYING) {
            iv_play.setImageResource(R.drawable.audio_stop);
            startPlayAnim();
        } else {
            iv_play.setImageResource(R.drawable.audio_play);
            iv_play_anim.setImageDrawable(getResources().getDrawable(R.drawable.icon_voice1));
        }
    }

    private void startPlayAnim() {
        // Eighteen frames at 80 ms make a 1440 ms loop that repeats until refreshMediaUI puts the
        // still icon back.
        iv_play_anim.setImageDrawable(null);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice1), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice2), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice3), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice4), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice5), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice6), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice7), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice8), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice9), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice10), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice11), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice12), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice13), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice14), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice15), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice16), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice17), 80);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.icon_voice18), 80);
        animationDrawable.setOneShot(false);
        iv_play_anim.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }
}
