/*
 * Shows one of two agreement pages in a WebView, chosen by the "type" intent extra, and sets the
 * matching title.
 */
package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.githang.statusbar.StatusBarCompat;

public class SjsXieYiActivity extends BaseActivity implements View.OnClickListener{

    private WebView webView;
    private TextView act_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjs_xie_yi);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {

        // The type extra must be present, because equals is called on it directly. Values other
        // than "1" and "2" leave the title unset and load nothing.
        String type = getIntent().getStringExtra("type");//1 设计师协议、 2 会员协议

        webView = (WebView)findViewById(R.id.my_webview);
        act_title = (TextView)findViewById(R.id.act_title);


        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes each visit fetch the page again instead of reading the WebView
        // cache.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false keeps every link navigation inside this WebView instead of
                // handing it to another app.
                return false;
            }
        });
        webView.setScrollContainer(false);
        if (type.equals("1")){
            act_title.setText("设计师协议");
            webView.loadUrl(UrlUtils.SJS_HTML_XIEYI);
        } else if (type.equals("2")) {
            act_title.setText("会员协议");
            webView.loadUrl(UrlUtils.HTML_VIP);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_:
                finish();
                break;
        }
    }
}
