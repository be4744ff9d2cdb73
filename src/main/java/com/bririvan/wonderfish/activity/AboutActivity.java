/*
 * Shows an about screen with a version line and rows that open pages in WebViewActivity, copy the
 * contact email, open the app store listing or start FeedbackActivity. Butter Knife fills
 * tv_version and sends each row's click to its own handler. initView writes to tv_version, so it
 * relies on the base class having set the content view from getContentViewId() and bound the views
 * first.
 */
package com.bririvan.wonderfish.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.utils.AppShopUtils;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.Utils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseTitleActivity {
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("关于我们");

        // The version text is a fixed string plus the channel value, e.g. "Version 1.1.4 abc" for
        // channel abc; a null channel prints as "null".
        tv_version.setText(String.format("Version %s %s","1.1.4", Utils.getUmengChannel()));
    }

    @OnClick(R.id.ll_web)
    void ll_web() {
        //华为渠道屏蔽官网链接
        if(!"huawei".equals(Utils.getUmengChannel())) {
            // For one specific channel value the click does nothing, so the row stays visible but
            // has no effect.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://www.studio.example/");
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_icp)
    void icp() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "https://beian.miit.gov.cn/#/home");
        startActivity(intent);
    }

    @OnClick(R.id.ll_email)
    void ll_email() {
        // The address comes from a string resource and is copied to the clipboard before any
        // intent is tried, so the user has it even when no mail app exists.
        final String email = getResources().getString(R.string.email);
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", email);
// 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);

        // ACTION_SENDTO with a bare mailto: URI matches only mail apps, and the chooser wraps
        // them. If no activity can take it, the catch shows a dialog repeating the copy notice, so
        // in that case both the toast and the dialog appear.
        try {
            toastShort("已复制邮箱号到剪切板！");
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            startActivity(Intent.createChooser(intent, "选择邮箱应用"));
        } catch (ActivityNotFoundException e) {
            DialogUtil.showMsgDialog(this, "已复制邮箱号到剪切板！");
        }
    }

    @OnClick(R.id.tv_fwxy)
    void tv_fwxy(){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", API.fc_yhfwxy);
        startActivity(intent);
    }

    @OnClick(R.id.tv_yszc)
    void tv_yszc(){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", API.fc_yszc2);
        startActivity(intent);
    }

    @OnClick(R.id.ll_haoping)
    void ll_haoping(){
        // Passes this app's package name so the store helper can open this app's own listing.
        AppShopUtils.goAppShop(this,"com.bririvan.wonderfish");
    }

    @OnClick(R.id.ll_chaping)
    void ll_chaping(){
        startActivity(new Intent(this,FeedbackActivity.class));
    }
}
