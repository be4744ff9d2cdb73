/*
 * Measures the user's tapping pace. Three taps on the root area record three timestamps, and the
 * mean gap between them goes back to the caller as the "time" extra with RESULT_OK before the
 * screen closes. Each tap also starts a scale pulse on iv_fish, a frame animation on iv_qiao, a
 * sound from NewSoundManager and a floating text in gongDePreView. The three time fields are the
 * only state shared by the tap handler and the reset button, and a value of 0 marks a slot as not
 * yet filled.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.view.GongDePreView;

/**
 * 设置自动敲击时长
 */
public class AutoSetDurationTimeActivity extends BaseActivity {
    @BindView(R.id.iv_fish)
    ImageView iv_fish;
    @BindView(R.id.iv_qiao)
    ImageView iv_qiao;
    @BindView(R.id.gongDePreView)
    GongDePreView gongDePreView;

    private static final float NORMAL_SCALE = 1.0f;
    private static final float LARGE_SCALE = 1.05f;
    /**
     * Milliseconds for one half of the pulse; with one reversed repeat, a full grow-and-shrink
     * takes about 160 ms.
     */
    private static final long SCALE_DURATION = 80;
    /**
     * Built on the first tap and reset on later taps, so one instance is reused.
     */
    ScaleAnimation mAnimation;

    //记录敲击时间
    long time1 = 0;
    long time2 = 0;
    long time3 = 0;

    /**
     * Frame drawables played in this order on each tap.
     */
    int[] selectQiao = new int[]{
            R.drawable.qiao_muyu2_1,
            R.drawable.qiao_muyu2_2,
            R.drawable.qiao_muyu2_3,
            R.drawable.qiao_muyu2_4,
            R.drawable.qiao_muyu2_5,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_set_duration_time);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The prompt appears each time the activity is created, including a recreation.
        DialogUtil.showMsgDialog(this, "请以正常速度连续敲击木鱼三次，以获取敲击的时间间隔");
    }

    @OnClick(R.id.iv_back)
    void iv_back(){
        finish();
    }

    @OnClick(R.id.tv_clear)
    void tv_clear() {
        // Zeroing all three slots restarts the measurement from the first tap.
        time1 = 0;
        time2 = 0;
        time3 = 0;
        toastShort("已重置");
    }

    @OnClick(R.id.ll_root_content)
    void onClickOnce() {
        // Fills the first empty slot. Setting an earlier slot clears the later ones, so a stale
        // value never survives.
        if (time1 == 0) {
            time1 = System.currentTimeMillis();
            time2 = 0;
            time3 = 0;
        } else if (time2 == 0) {
            time2 = System.currentTimeMillis();
            time3 = 0;
        } else {
            time3 = System.currentTimeMillis();
        }
        scaleViewAnimation();
        clickQiaoAnimation();
        NewSoundManager.getInstance().playOnce();
        gongDePreView.addGongDe("功德+1", null);

        // Example: taps at 1000, 1400 and 2000 ms give (400 + 600) >>> 1 = 500 ms, the mean of the
        // two gaps. The middle terms cancel, so this equals half of time3 minus time1.
        if (time3 != 0) {//计算敲击时间
            long time = (time2 - time1 + (time3 - time2)) >>> 1;//右移一位相除，除以2
            Intent intent = new Intent();
            intent.putExtra("time", time);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void clickQiaoAnimation() {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // With five frames, 300 / 5 = 60 ms per frame, which is under the 66 ms cap, so the run
        // lasts 300 ms. With four frames, 75 would be capped to 66.
        int frameTime = 300 / selectQiao.length;//每帧时长
        if (frameTime > 66) {//每帧最长66毫秒
            frameTime = 66;
        }
        //添加每一帧
        for (int i = 0; i < selectQiao.length; i++) {
            Drawable frame = getResources().getDrawable(selectQiao[i]);
            animationDrawable.addFrame(frame, frameTime);
        }
        //只播放一次
        animationDrawable.setOneShot(true);
        // A new one-shot drawable is built for each tap, so every tap restarts the sequence from
        // the first frame.
        iv_qiao.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    private void scaleViewAnimation() {
        // Scales from 1.0 to 1.05 on both axes. In this six-argument constructor the pivot
        // arguments are absolute pixels, so 1,1 anchors the growth at the view's top-left corner.
        if (mAnimation == null) {
            // 设置缩放动画
            mAnimation = new ScaleAnimation(
                    NORMAL_SCALE,
                    LARGE_SCALE,
                    NORMAL_SCALE,
                    LARGE_SCALE,
                    1.0f,
                    1.0f
            );
            mAnimation.setDuration(SCALE_DURATION);
            //动画重复1次执行
            mAnimation.setRepeatCount(1);
            //动画重复模式：反向执行。相反的模式是RESTART
            mAnimation.setRepeatMode(Animation.REVERSE);
            //动画执行结束后是否保留当前状态。true保留
            mAnimation.setFillAfter(false);
        } else mAnimation.reset();

        // Starting the same animation again on a quick second tap cuts the running pulse short.
        iv_fish.startAnimation(mAnimation);
    }

}
