/*
 * Shows a piece of text as a label that rises from the bottom of this frame, fades out and is then
 * removed. Each addGongDe call builds its own text view, so several labels can be moving at once.
 * Size and colour come from fields, so setTextSize and setTextColor override the configured
 * defaults. Both setters affect only labels added after them, since addGongDe reads the fields at
 * call time.
 */
package com.bririvan.wonderfish.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;

public class GongDePreView extends FrameLayout {
    /**
     * Default size, read once from SystemConfig when the view is constructed.
     */
    private float text_size = SystemConfig.getGongDeTextSize();
    private int text_color = App.app.getColor(R.color.color_second);
    public GongDePreView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GongDePreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GongDePreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GongDePreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Resolved again through the constructing context, overwriting the value from the field
        // initialiser.
        text_color = context.getColor(R.color.color_second);
    }

    /**
     * Called once per label, when its rise-and-fade animation ends.
     */
    public interface CallBack{
        void onAdded();
    }

    /**
     * 添加公得
     * @param text 公得内容
     */
    public void addGongDe(String text,CallBack callBack){
        AlimamaTitleTextView tv = new AlimamaTitleTextView(getContext());
        tv.setText(text);
        tv.setTextColor(text_color);
        tv.setTextSize(text_size);
        tv.setGravity(Gravity.CENTER);
        // Full width minus 20 dp margins on each side, anchored to the bottom edge so the label
        // starts at the foot of the frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = Utils.dip2px(20);
        layoutParams.rightMargin = Utils.dip2px(20);
        addView(tv,layoutParams);
        // The animation starts 100 ms after the label is added, so the frame height used for the
        // travel distance is read at that point, not at the moment of adding.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.VISIBLE);
                animation(tv,callBack);
            }
        }, 100);

    }

    /**
     * 执行动画
     * @param view view
     * @param callBack 回调
     */
    private void animation(TextView view,CallBack callBack){

        // Moves the label up by the frame's full height while fading it to transparent over 1000
        // ms, speeding up as it goes. For a 600 px tall frame, the label ends 600 px above where
        // it started.
        view.animate().translationY(0-getHeight()).alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                if (callBack!= null){
                    // The callback runs before the label is hidden, so callers hear of completion
                    // while the label is still attached.
                    callBack.onAdded();
                }
                animation.cancel();
                view.setAnimation(null);
                view.setVisibility(INVISIBLE);
                // Removal waits a further 100 ms instead of happening inside the animator
                // callback.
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

    /**
     * 设置文本大小
     * @param text_size 文本大小
     */
    public void setTextSize(float text_size) {
        this.text_size = text_size;
    }

    /**
     * 设置文本颜色
     * @param text_color 文本颜色
     */
    public void setTextColor(int text_color) {
        this.text_color = text_color;
    }
}
