package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

/**
 * A web page under the given title: extras "title" and "url".
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_web);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.act_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webview = (WebView) findViewById(R.id.webview);
        WebSettings setting = webview.getSettings();
        // The pages run with JavaScript enabled.
        setting.setJavaScriptEnabled(true);
        // This applies only to content that declares no encoding of its own.
        setting.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
