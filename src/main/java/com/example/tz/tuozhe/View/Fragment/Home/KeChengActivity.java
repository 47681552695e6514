/*
 * Shows a course introduction page in a WebView and lets the user buy the course, open its details
 * or share it. onCreate binds views with ButterKnife, sets up the WebView and calls getData.
 * getData fetches the course named by the "id" intent extra, turns its data field into a Kecheng
 * with Gson, loads the intro link and labels the pay button from sign_status. onViewClicked
 * ignores taps until kecheng is set, and the pay tap calls HistoryGroupBuy, which on code 1 marks
 * the course as bought so later taps only show a notice. Both requests run on the io scheduler and
 * deliver on the main thread.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Activity.WebActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.Kecheng;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KeChengActivity extends BaseActivity {
    /**
     * Stays null until getData's onNext parses the course; every click handler depends on it.
     */
    private Kecheng kecheng;
    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * "DATA" preferences, the source of the token sent by both requests.
     */
    private SharedPreferences data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kecheng_activity);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        data=getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // Because the header is set here, the page-title fallback in onPageFinished only takes
        // effect if this text is later cleared.
        actTitle.setText("课程介绍");
        share.setVisibility(View.VISIBLE);
        WebSettings settings = webview.getSettings();
        // JavaScript is turned on for the loaded course pages.
        settings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient(){
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                            // Returns the default decision, so links keep loading
                                            // inside this WebView.
                                            return super.shouldOverrideUrlLoading(view, request);
                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            super.onPageFinished(view, url);
                                            // When the header is blank after trimming, it falls
                                            // back to the loaded page's title.
                                            if (actTitle.getText().toString().trim().isEmpty()){

                                                actTitle.setText(view.getTitle());
                                            }
                                        }
                                    }
        );
        getData();
    }

    private void getData(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();

        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        // The course id comes from the "id" extra and is sent as group_id; HistoryGroupBuy sends
        // the same id under the key groupId.
        map.put("group_id",getIntent().getStringExtra("id"));
        map.put("token",data.getString("token",""));
        appService.getKeChengXQ(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {

                            JSONObject jsonObjectsbean = new JSONObject(jsonObject.toString());
                            // The data field is read as a string and mapped onto Kecheng; any
                            // failure is caught by the broad Exception catch, which leaves kecheng
                            // null so clicks stay ignored.
                            kecheng=new Gson().fromJson(jsonObjectsbean.getString("data"), Kecheng.class);
                            webview.loadUrl(kecheng.getShare_links_intro());
                            // A sign_status of 1 shows the bought label; any other value shows the
                            // price in coins from getMoney.
                            if (kecheng.getSign_status()==1){
                               pay.setText("已购课程");
                            }else {
                               pay.setText("立即购买（"+kecheng.getMoney()+"金币）");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Sends the purchase request for the same course id with the stored token.
     */
    private void HistoryGroupBuy(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();

        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("groupId",getIntent().getStringExtra("id"));
        map.put("token",data.getString("token",""));
        appService.HistoryGroupBuy(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {

                            JSONObject jsonObjectsbean = new JSONObject(jsonObject.toString());
                            // Only code 1 changes state: it relabels the button, shows the server
                            // message and sets sign_status to 1 so the next pay tap returns early;
                            // other codes change nothing.
                            if (jsonObjectsbean.getInt("code")==1){
                                pay.setText("已购课程");
                                Tools.showInfo(KeChengActivity.this,jsonObjectsbean.getString("message"));
                                kecheng.setSign_status(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    @OnClick({R.id.detail, R.id.pay, R.id.share})
    public void onViewClicked(View view) {
        // Every action needs the loaded course, so taps before getData succeeds do nothing.
        if (kecheng==null)return;
        switch (view.getId()) {
            case R.id.detail:

                startActivity(new Intent(this,WebActivity.class)
                        .putExtra("title",kecheng.getName())
                        .putExtra("url",kecheng.getShare_links()));
                break;
            case R.id.pay:
                // An already-bought course shows a notice and sends no request.
                if (kecheng.getSign_status()==1){
                    Tools.showInfo(KeChengActivity.this,"您已购买");
                    return;
                }
                HistoryGroupBuy();
                break;
            case R.id.share:
                // The share content is the course name, a fixed tagline, the logo and the share
                // link.
                ShareDialog dialog = new ShareDialog(KeChengActivity.this);
                dialog.setShareDate(kecheng.getName(), "【灵感——推动室内设计行业发展】"
                        , kecheng.getLogo(), kecheng.getShare_links());
                dialog.show();
                break;
        }
    }
}
