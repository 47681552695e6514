package com.example.tz.tuozhe.Activity.Case;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Detail of a case, an article or a short video: extras "id" and "respectively" ("1" case, "2"
 * article, "6" short video, which is also the collect type). Collect, follow the author, comment,
 * all comments and share; a short video plays in jc_video.
 */
public class Case_ParticularsOwner extends BaseActivity implements View.OnClickListener {
    AliyunVodPlayerView jc_video;
    WebView webView;
    View line_z;
    TextView pinglun_ed;
    ImageView detail_share;
    ImageView collect_image;
    TextView collect_count;
    ImageView detail_comment;
    TextView detail_comment_num;
    RelativeLayout like_comment_box;
    TextView wei_login;
    TextView attention;
    TextView act_title;
    View title_lan;
    View layout_pay;
    TextView art_title;
    ImageView head_image;
    ImageView img_logo;
    TextView name;
    TextView address;
    RelativeLayout rl_maxbox;

    private SharedPreferences data;
    private String id;
    private String respectively;
    private String title = "";
    private String logo = "";
    private String share_links = "";
    private String uid = "";
    /** "" until the detail has loaded, then "0" or "1". */
    private String iscollect = "";
    /**
     * Like iscollect, this is empty until the detail loads; "1" means the author is already
     * followed.
     */
    private String follows = "";
    private int collects;
    private int comments;
    /**
     * Set once in onCreate. Every player lifecycle call checks it, because the player is used only
     * for short videos.
     */
    private boolean isVideo;
    private FixNPopWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_particulars_owner);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        respectively = getIntent().getStringExtra("respectively");
        // Comparing as "6".equals means a missing extra gives false instead of throwing.
        isVideo = "6".equals(respectively);
        // Hidden until the detail shows that the author is someone other than the current user.
        attention.setVisibility(View.GONE);
        pinglun_ed.setOnClickListener(this);
        detail_comment.setOnClickListener(this);
        collect_image.setOnClickListener(this);
        detail_share.setOnClickListener(this);
        wei_login.setOnClickListener(this);
        attention.setOnClickListener(this);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Commenting needs a login: logged-out users see the login prompt over the bottom bar.
        wei_login.setVisibility(data.getString("token", "").isEmpty() ? View.VISIBLE : View.GONE);
        // The orientation may have changed while the screen was paused, so the layout is applied
        // again here.
        updatePlayerViewMode();
        if (isVideo) {
            jc_video.setAutoPlay(true);
            jc_video.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isVideo) {
            jc_video.setAutoPlay(false);
            jc_video.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy runs.
        if (isVideo) {
            jc_video.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /** A short video fills the screen in landscape; the bars come back in portrait. */
    private void updatePlayerViewMode() {
        if (!isVideo) {
            return;
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        title_lan.setVisibility(landscape ? View.GONE : View.VISIBLE);
        like_comment_box.setVisibility(landscape ? View.GONE : View.VISIBLE);
        line_z.setVisibility(landscape ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) jc_video.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // In portrait the height is 16:9 of the screen width. For example, 1080 wide gives 1080 *
        // 9 / 16 = 607.5, which truncates to 607.
        lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (ScreenUtils.getWidth(this) * 9.0f / 16.0f);
        jc_video.setLayoutParams(lp);
    }

    /**
     * Every request on this screen starts from these parameters; the token is "" when logged out.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        return map;
    }

    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("id", id);
        apiRet.getCaseXQ(map)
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
                            JSONObject json = new JSONObject(jsonObject.toString());
                            // On any code other than "1" nothing is filled in. iscollect and
                            // follows then stay empty, so taps on collect and follow do nothing.
                            if (!json.getString("code").equals("1")) {
                                ShowToast(json.getString("message"));
                                return;
                            }
                            JSONObject d = json.getJSONObject("data");
                            title = d.getString("title");
                            logo = d.getString("logo");
                            share_links = d.getString("share_links");
                            uid = d.getString("uid");
                            iscollect = d.getString("collect");
                            follows = d.getString("follows");
                            // The counts arrive as strings and are parsed into the ints that
                            // collect and comment later adjust.
                            collects = Integer.parseInt(d.getString("collect_count"));
                            comments = Integer.parseInt(d.getString("comment_count"));
                            act_title.setText(title);
                            art_title.setText(title);
                            name.setText(d.getString("nick_name"));
                            address.setText(d.getString("address"));
                            GlideUtil.displayRoundImage_head(Case_ParticularsOwner.this, d.getString("avatar"), head_image, 40);
                            collect_count.setText(collects + "");
                            detail_comment_num.setText(comments + "");
                            collect_image.setImageResource(iscollect.equals("1") ? R.drawable.shouchangtt : R.drawable.detail_sc);
                            setAttention();
                            // The author's own page has no follow button.
                            if (!uid.isEmpty() && !uid.equals(data.getString("uid", ""))) {
                                attention.setVisibility(View.VISIBLE);
                            }
                            if (isVideo) {
                                img_logo.setVisibility(View.GONE);
                                jc_video.setVisibility(View.VISIBLE);
                                UrlSource urlSource = new UrlSource();
                                urlSource.setUri(d.getString("video"));
                                jc_video.setLocalSource(urlSource);
                            } else {
                                GlideUtil.displayImage(Case_ParticularsOwner.this, logo, img_logo);
                            }
                            // The wrapper forces images to the column width and adds a 15px body
                            // margin. With a null base URL the content loads as about:blank.
                            String html = "<html><head><meta charset=\"UTF-8\"><style>img{width:100%!important;}body{margin:15px}</style></head><body>"
                                    + d.getString("content") + "</body></html>";
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setAttention() {
        if (follows.equals("1")) {
            attention.setText("已关注");
            attention.setBackgroundColor(Color.parseColor("#999999"));
        } else {
            attention.setText("+关注");
            attention.setBackgroundColor(Color.parseColor("#273549"));
        }
    }

    /**
     * Opens the login screen when no token is stored and returns true so the caller stops.
     */
    private boolean loggedOut() {
        if (data.getString("token", "").isEmpty()) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wei_login:
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                break;
            case R.id.pinglun_ed:
                if (!loggedOut()) {
                    Popupwindow();
                }
                break;
            case R.id.detail_comment:
                if (loggedOut()) {
                    return;
                }
                // The comment list opens with type "1", the same type comment() posts under.
                Intent intent = new Intent(getApplicationContext(), CaseCommentActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.collect_image:
                // An empty iscollect means the detail has not loaded, and collect() needs its
                // value to choose between collect and cancel.
                if (loggedOut() || iscollect.isEmpty()) {
                    return;
                }
                collect();
                break;
            case R.id.guanzhu:
                if (loggedOut() || follows.isEmpty()) {
                    return;
                }
                attention();
                break;
            case R.id.detail_share:
                // Sharing is offered only after the detail has supplied a link.
                if (share_links.isEmpty()) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(this);
                dialog.setShareDate(title, "【设计灵感——推动室内设计行业发展】", logo, share_links);
                dialog.show();
                break;
        }
    }

    private void collect() {
        // Disabled until the response or an error arrives, so a double tap cannot send two
        // toggles.
        collect_image.setClickable(false);
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("id", id);
        map.put("type", respectively);
        // The current state picks the call: "1" cancels and anything else collects. The type sent
        // is the screen's respectively value.
        Observable<JsonObject> call = iscollect.equals("1") ? apiRet.getCancelCollect(map) : apiRet.getCollect(map);
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        collect_image.setClickable(true);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        collect_image.setClickable(true);
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            ShowToast(json.getString("message"));
                            if (json.getString("code").equals("1")) {
                                // The toggle is worked out from the state before the request. From
                                // "0", it becomes collected and the count goes up, e.g. 12 to 13.
                                // From "1", the count goes down by one.
                                boolean collected = iscollect.equals("0");
                                iscollect = collected ? "1" : "0";
                                collects += collected ? 1 : -1;
                                collect_count.setText(collects + "");
                                collect_image.setImageResource(collected ? R.drawable.shouchangtt : R.drawable.detail_sc);
                                // The collection lists reload on their next start.
                                getSharedPreferences("isShua", MODE_PRIVATE).edit().putString("isdatawen", "1").commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void attention() {
        attention.setClickable(false);
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("follow_id", uid);
        // Works like collect(): the current follows value picks follow or cancel for the author
        // uid.
        Observable<JsonObject> call = follows.equals("1") ? apiRet.getCancelAttention(map) : apiRet.getAttention(map);
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        attention.setClickable(true);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        attention.setClickable(true);
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            ShowToast(json.getString("message"));
                            if (json.getString("code").equals("1")) {
                                // The local state flips only after the server reports code "1".
                                follows = follows.equals("1") ? "0" : "1";
                                setAttention();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** The comment field: a popup with an edit box and a send button at the bottom. */
    private void Popupwindow() {
        // Kept in a field so comment() can dismiss the popup once the comment succeeds.
        View view = LayoutInflater.from(this).inflate(R.layout.edittext_pop_send, null);
        popupWindow = new FixNPopWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText editText = view.findViewById(R.id.pinglun_ed);
        TextView send = view.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace is rejected, but the text is sent untrimmed.
                if (editText.getText().toString().trim().isEmpty()) {
                    ShowToast("评论不能为空");
                    return;
                }
                comment(editText.getText().toString());
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable, so a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void comment(String content) {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("posts_id", id);
        map.put("content", content);
        // The comment list reads case comments under type "1".
        map.put("type", "1");
        apiRet.getComment(map)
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
                            JSONObject json = new JSONObject(jsonObject.toString());
                            if (json.getString("code").equals("1")) {
                                popupWindow.dismiss();
                                ShowToast("评论成功");
                                // The count is raised locally instead of reloading the detail.
                                comments++;
                                detail_comment_num.setText(comments + "");
                            } else {
                                ShowToast(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
