/*
 * Centered, full-width dialog with a horizontal bar and a percent label, driven through either
 * setProgress overload. The bar's max is fixed at 100 and both overloads reduce their input to a
 * whole percent before updating bar and label. Like the circular dialog, it ignores back presses
 * and outside touches, leaving dismissal to the caller through the close listener or dismiss.
 */
package com.bririvan.wonderfish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririvan.wonderfish.R;

/**
 * 普通水平进度条
 *
 * 带百分比进度
 *
 */
public class FcProgressDialog extends Dialog {
    private final Context context;
    private final TextView tv_title;
    private final TextView tv_progress;
    private final ProgressBar progress_bar;
    private final ImageView iv_close;

    /**
     * @param context
     */
    public FcProgressDialog(Context context) {
        super(context, R.style.dialog_center_full);
        this.context = context;
        this.setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back events with repeat count 0, which is what a normal press produces, are
                // consumed so back never cancels the dialog.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    return true;
                }
                return false;
            }
        });

        View view = View.inflate(context, R.layout.dialog_progress, null);
        window.setContentView(view);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        progress_bar = view.findViewById(R.id.progress_bar);
        tv_progress = view.findViewById(R.id.tv_progress);
        tv_title = view.findViewById(R.id.tv_title);
        iv_close = view.findViewById(R.id.iv_close);

        // Starts empty on the 0..100 scale that both setProgress overloads assume.
        progress_bar.setProgress(0);
        progress_bar.setMax(100);
    }



    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Ignores its argument, so touch-outside cancelling always stays off.
        super.setCanceledOnTouchOutside(false);
    }

    public void setOnCloseClick(View.OnClickListener listener) {
        iv_close.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 设置下载进度，只能是0-1
     * @param progress
     */
    public void setProgress(float progress) {
        // A fraction is scaled and truncated: 0.456 gives 45 on the bar and "45%" in the label.
        progress_bar.setMax(100);
        progress_bar.setProgress((int) (progress*100));
        Log.d("setProgress", progress+"%");
        tv_progress.setText((int) (progress*100)+"%");
    }

    public void setProgress(long total, long current) {
        // Float division keeps the fraction: total 200 and current 50 give 0.25, so 25. With total
        // 0, Java's float-to-int cast yields 0 for current 0 and Integer.MAX_VALUE for a positive
        // current.
        int pro = (int)(current/(float)total * 100);

        progress_bar.setMax(100);
        progress_bar.setProgress(pro);
        Log.d("setProgress", pro+"%");
        tv_progress.setText(pro+"%");
    }

    public void setCloseable(boolean closeable) {
        if (closeable) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
    }
}
