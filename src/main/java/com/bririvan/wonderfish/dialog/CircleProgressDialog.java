/*
 * Centered, full-width dialog showing an animated circular progress view with a title and an
 * optional close icon; the animation starts in the constructor. Back presses and outside touches
 * never cancel it, so it goes away only when the caller dismisses it, for example from a listener
 * given to setOnCloseClick.
 */
package com.bririvan.wonderfish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.view.FSLVCircularSmile;

/**
 * 圆形进度条
 *
 */
public class CircleProgressDialog extends Dialog {
    private final Context context;

    private final TextView tv_title;
    private final FSLVCircularSmile lv_circularSmile;
    private final ImageView iv_close;

    /**
     * @param context
     */
    public CircleProgressDialog(Context context) {
        super(context, R.style.dialog_center_full);
        this.context = context;
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A normal back press delivers down and up events with repeat count 0; consuming
                // both keeps the back key from cancelling the dialog.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    return true;
                }
                return false;
            }
        });

        View view = View.inflate(context, R.layout.dialog_circle_progress, null);
        window.setContentView(view);

        // Sized after setContentView: full width, height wrapped to the layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        lv_circularSmile = view.findViewById(R.id.lv_circularSmile);
        tv_title = view.findViewById(R.id.tv_title);
        iv_close = view.findViewById(R.id.iv_close);

        lv_circularSmile.startAnim();
    }



    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Ignores its argument, so no caller can turn touch-outside cancelling back on.
        super.setCanceledOnTouchOutside(false);
    }


    public void setOnCloseClick(View.OnClickListener listener) {
        // The dialog does not dismiss itself on close; the listener must do it.
        iv_close.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setCloseable(boolean closeable) {
        if (closeable) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden icon takes no space.
            iv_close.setVisibility(View.GONE);
        }
    }
}
