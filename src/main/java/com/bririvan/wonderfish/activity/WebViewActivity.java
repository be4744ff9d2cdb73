/*
 * Loads the page named by the intent's "url" extra into the WebView. initView sets up JavaScript,
 * DOM storage and both clients before initData starts the load, so the first progress and title
 * callbacks already reach the bar and the title.
 */
package com.bririvan.wonderfish.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseTitleActivity;

/**
 * Shows the page given in the "url" extra (agreements, ICP record, studio site). Links open in
 * the same view; the bar shows the load progress and the page title becomes the title.
 */
public class WebViewActivity extends BaseTitleActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        super.initView();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient is enough to keep each clicked link loading inside this view.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again when a new load reports less, for example
                // 30 right after a link is followed.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title replaces whatever title the screen had before it arrived.
                setTitle(title);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("url");
        // Without the extra nothing is loaded and the view stays blank.
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are released while the
        // activity is still being torn down.
        webview.destroy();
        super.onDestroy();
    }
}
