package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.AppUtils;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen that loads a hosted page in a WebView, passing the user's status from the server as the
 * page's type parameter, and routes three page buttons to native actions through the "jsAndroid"
 * bridge.
 */
public class DesignerInActivity extends BaseActivity {

    private WebView webview;
    private SharedPreferences data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_in_h5);
        StatusBarCompat.setStatusBarColor(DesignerInActivity.this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getApplicationContext().getSharedPreferences("DATA",MODE_PRIVATE);
        webview = (WebView) findViewById(R.id.webview);
        ((TextView) findViewById(R.id.act_title)).setText("签约设计师");
        getData();
    }

    /**
     * Asks the server for the user's data with the stored token and uid; missing prefs are sent as
     * empty strings. On a network error the page is loaded with an empty type.
     */
    private void getData() {
        ApiRet service  = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("uid",data.getString("uid",""));
        service.getUserData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        setData("");
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(JsonObject response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = jsonObject.getJSONObject("data").getString("status");
                            // An empty status stops here and the WebView is never loaded, while a
                            // malformed response falls through to the catch and loads the page
                            // with an empty type.
                            if (status.isEmpty()){
                                return;
                            }else {
                                setData(status);
                            }
                        } catch (JSONException e) {
                            setData("");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Configures the WebView and loads the page only once the status is known, so the JS bridge
     * and client are set up before the first load.
     */
    private void setData(String type) {
        WebSettings setting =  webview.getSettings();
        setting.setJavaScriptEnabled(true);
        //支持js交互
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDefaultTextEncodingName("UTF-8");  //设置编码方式
        //  不使用缓存
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许http和https混合内容
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 将JS接口类注入Web
        webview.addJavascriptInterface(new JSObject(), "jsAndroid");
        //传递页面加载状态
        webview.setWebViewClient(new WebViewClient() {
            // The click handlers are attached only after the page has finished, because the
            // elements "system", "person" and "signingDes" must exist in the DOM when but() runs.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Defines but() in the page; each element id must match the hosted HTML and each
                // called method must match a JSObject method name exactly.
                String jscode = "javascript:function but(){" +
                        "\t\t\t var system = document.getElementById(\"system\");\n" +
                        "\t\t\t var person = document.getElementById(\"person\");\n" +
                        "\t\t\t var signingDes = document.getElementById(\"signingDes\");\n" +
                        "\t\t \t   system.onclick=function(){\n" +
                        "\t\t \t   window.jsAndroid.JumpZhuzhi()" +
                        "\t\t \t   };\n" +
                        "\t\t \t   person.onclick=function(){\n" +
                        "\t\t \t   window.jsAndroid.JumpGeren()" +
                        "\t\t \t   };\n" +
                        "\t\t \t   signingDes.onclick=function(){\n" +
                        "\t\t \t   window.jsAndroid.JumpSjsxy()" +
                        "\t\t \t   };\n" +
                        "}";
                //页面加载完成后注入点击事件
                view.loadUrl(jscode);
                // Runs after the definition above; reversing the two loads would call an undefined
                // function.
                view.loadUrl("javascript:but()");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true blocks every navigation away from the loaded page, so links
                // inside it do nothing.
                return true;
            }
        });
        // The type value is appended as is, without URL encoding.
        webview.loadUrl(UrlUtils.QYSJS_YEMIAN+"?type="+type);

    }

    /**
     * Methods here are called by page script on a background thread, not the UI thread; their
     * names are the contract with the injected JS.
     */
    class JSObject {
        @JavascriptInterface
        public void JumpZhuzhi() {
            // Copies a fixed string to the clipboard instead of opening a screen.
            AppUtils.copyText2("demo_account",getApplicationContext());
        }
        @JavascriptInterface
        public void JumpGeren() {
            Intent intent = new Intent(getApplicationContext(),RenZhengNewActivity.class);
            startActivity(intent);
        }
        @JavascriptInterface
        public void JumpSjsxy() {
            Intent intent = new Intent(getApplicationContext(),SjsXieYiActivity.class);
            // The type extra is passed as the string "1", not an int.
            intent.putExtra("type","1");
            startActivity(intent);
        }
    }
}
