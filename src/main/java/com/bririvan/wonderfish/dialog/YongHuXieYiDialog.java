/*
 * Shows a centered, full-width consent dialog whose message turns each 《…》 title into a tappable
 * link that opens WebViewActivity with one of two API URLs. Two buttons, agree and disagree, each
 * dismiss the dialog and then report the choice through the optional CallBack. Outside taps and a
 * normal back press do not cancel it, so the user can close it only through those buttons. The
 * callback should be set with setClickCallBack before the user taps, or the taps only dismiss.
 */
package com.bririvan.wonderfish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.WebViewActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.utils.Utils;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;

public class YongHuXieYiDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity, used as the context for the Intents that open the linked documents.
     */
    private Activity activity;
    /**
     * Listener for the user's choice; it stays null until setClickCallBack is called.
     */
    private CallBack callBack;

    public YongHuXieYiDialog(Activity context) {
        super(context, R.style.dialog_center_full);
        this.activity = context;
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = View.inflate(context, R.layout.view_xieyi, null);
        AutoLinkTextView alv = contentView.findViewById(R.id.autolinktextview);
        alv.addAutoLinkMode(
                AutoLinkMode.MODE_CUSTOM
        );
        alv.setLineSpacing(Utils.dip2px(0), 1.2f);
        // The non-greedy group makes each bracketed title a separate match, and the match includes
        // the 《》 brackets, which the equals check in the click listener depends on.
        alv.setCustomRegex("《(.*?)》");
        alv.setTextColor(getContext().getColor(R.color.text_color_black));
        alv.setTextSize(14);
        alv.setCustomModeColor(getContext().getColor(R.color.color_second));
        alv.setAutoLinkText("感谢您使用幽幽木鱼App！在您使用的过程中，为了提供更全面的服务，" +
                "我们可能会向您申请一项或多项权限，我们将尽全力保护您的个人信息安全，您也可以在手机系统设置中关" +
                "闭和取消已授权的权限，请您在使用幽幽木鱼之前仔细阅读并同意《用户服务协议》和《隐私政策》。");
        alv.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                if (autoLinkMode == AutoLinkMode.MODE_CUSTOM) {
                    if("《用户服务协议》".equals(matchedText)){
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", API.fc_yhfwxy);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", API.fc_yszc2);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        TextView tv_agree = contentView.findViewById(R.id.tv_agree);
        TextView tv_disagree = contentView.findViewById(R.id.tv_disagree);
        tv_agree.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);
        window.setContentView(contentView);
        // This runs after setContentView, so the window keeps full width and wraps its height
        // around the inflated layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back-key events with a repeat count of zero are consumed, which covers a normal
                // press, so the dialog is not cancelled by the back button.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed. With no callback set, the tap only closes the dialog.
        if (view.getId() == R.id.tv_agree) {
            dismiss();
            if (callBack != null) callBack.onAgree();
        } else if (view.getId() == R.id.tv_disagree) {
            dismiss();
            if (callBack != null) callBack.onDisagree();
        }
    }

    public void setClickCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives exactly one of the two methods per button tap.
     */
    public interface CallBack {
        void onAgree();

        void onDisagree();
    }

    private void toastShort(String msg) {
        Toast.makeText(App.app, msg, Toast.LENGTH_SHORT).show();
    }
}
