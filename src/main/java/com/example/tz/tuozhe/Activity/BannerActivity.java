package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

/**
 * A web page (an activity, a notice, a share link) given in the "html" extra; the title is the
 * page's.
 */
public class BannerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_web);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        final TextView act_title = (TextView) findViewById(R.id.act_title);
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webview = (WebView) findViewById(R.id.webview);
        WebSettings setting = webview.getSettings();
        // JavaScript is enabled for the pages loaded here.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            // The bar title follows each page's title, so it changes as the user navigates.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                act_title.setText(title);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("html"));
    }
}
