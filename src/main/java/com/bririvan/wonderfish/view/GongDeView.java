/*
 * Shows the same rise-and-fade label as the preview view, but reads text size and colour fresh
 * from SystemConfig on every addGongDe call and also passes the text to SystemConfig.addGongDe.
 * Each call builds a new text view and adds it at the bottom of this frame. About 100 ms later the
 * view is animated upward by the frame's height. Its CallBack fires when the animation ends, and
 * the view is removed 100 ms after that.
 */
package com.bririvan.wonderfish.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;

/**
 * 公得，有文字动画效果
 */
public class GongDeView extends FrameLayout {
    public GongDeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GongDeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GongDeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GongDeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * There is nothing to set up, yet every constructor still calls this.
     */
    private void init(Context context) {
    }

    public interface CallBack{
        void onAdded();
    }

    /**
     * 添加公得
     * @param text 公得内容
     */
    public void addGongDe(String text,CallBack callBack){
        // Read on every call, so a change in SystemConfig applies to the next label without
        // recreating the view.
        float text_size = SystemConfig.getGongDeTextSize();
        AlimamaTitleTextView tv = new AlimamaTitleTextView(getContext());
        tv.setTextSize(text_size);
        tv.setText(text);
        tv.setTextColor(SystemConfig.getWishTextColor());
        tv.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = Utils.dip2px(20);
        layoutParams.rightMargin = Utils.dip2px(20);
        addView(tv,layoutParams);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(VISIBLE);
                animation(tv,callBack);
            }
        }, 100);
        // Runs straight after scheduling, so the text reaches SystemConfig before the animation
        // has started or ended.
        SystemConfig.addGongDe(text);
    }

    /**
     * 执行动画
     * @param view view
     * @param callBack 回调
     */
    private void animation(TextView view,CallBack callBack){

        // The upward travel equals the frame height when the animation starts. For a 400 px frame,
        // the label rises 400 px while alpha falls to 0 over 1000 ms.
        view.animate().translationY(0-getHeight()).alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                if (callBack!= null){
                    callBack.onAdded();
                }
                animation.cancel();
                view.setAnimation(null);
                // The label stops drawing at once, and it leaves the hierarchy 100 ms later.
                view.setVisibility(INVISIBLE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                },100);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        }).setInterpolator(new AccelerateInterpolator()).setDuration(1000).start();

    }
}
