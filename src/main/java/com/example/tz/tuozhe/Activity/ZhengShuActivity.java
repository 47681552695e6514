/*
 * Shows a web page whose URL is passed in the "xieyi" intent extra, with JavaScript enabled and no
 * caching, under an empty title bar that has a close button. ButterKnife.bind fills actTitle and
 * webView through ZhengShuActivity_ViewBinding, which initview then uses.
 */
package com.example.tz.tuozhe.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class ZhengShuActivity extends Activity {
    /**
     * Both views are set by ZhengShuActivity_ViewBinding during ButterKnife.bind.
     */
    TextView actTitle;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zheng_shu);
        //设置状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        actTitle.setText("");
        // Looks up the same my_webview view that the binding has already assigned.
        webView = (WebView) findViewById(R.id.my_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE fetches the page from the network on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String xieyi=getIntent().getStringExtra("xieyi");
        webView.loadUrl(xieyi);
        webView.setScrollContainer(false);
    }


    /**
     * Only act_close is handled, and it closes the screen; any other view passed in does nothing.
     */
    public void doClick(View v){
        switch (v.getId()){
            case R.id.act_close:
                finish();
                break;
        }
    }
}
