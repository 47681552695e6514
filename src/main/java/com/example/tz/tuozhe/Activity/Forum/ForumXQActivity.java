/*
 * Shows one forum post inside a WebView and lets the viewer comment on it, follow its author,
 * collect it and share it. onCreate binds the views and calls initview, which reads the login
 * token and user id from the DATA preferences and the post id from the intent. getData then
 * fetches the post details; its callback fills the shared fields and calls setData, which sets the
 * button states and finally loads the share link into the WebView through myWabView. Injected
 * JavaScript hands image taps and comment-link taps back through the JSObject bridge. The follow
 * and collect requests update the same fields (follows, iscollect, collect_count) that later
 * clicks read to choose between the add call and the cancel call.
 */
package com.example.tz.tuozhe.Activity.Forum;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForumXQActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_forum_xq)
    RelativeLayout activity_forum_xq;
    @BindView(R.id.detail_share)
    ImageView detail_share;
    @BindView(R.id.detail_comment)
    ImageView detail_comment;
    @BindView(R.id.wei_login)
    TextView wei_login;
    @BindView(R.id.collect)
    TextView collect;
    @BindView(R.id.detail_comment_num)
    TextView detail_comment_num;
    @BindView(R.id.forum_xq_webview)
    WebView forum_xq_webview;
    /**
     * Login token read once from the DATA preferences in initview; an empty value means the viewer
     * is not logged in, and getData and comment send it as is.
     */
    private String token;
    /**
     * Post id taken from the launching intent's "id" extra; comments, collects and the
     * comment-list screen all send this value.
     */
    private String id;
    @BindView(R.id.pinglun_ed)
    TextView pinglun_ed;
    /**
     * Input popup built by Popupwindow; comment() dismisses it after a successful post, so
     * comment() must only run after Popupwindow has assigned it.
     */
    private FixNPopWindow popupWindow1;
    /**
     * Text field inside the input popup; comment() reads the text to send from here.
     */
    private EditText pinglun_ed1;
    /**
     * Id of the logged-in viewer; setData compares it with the poster's uid to decide whether
     * rl_box is shown.
     */
    private String uid1;
    /**
     * Latest text length seen by the popup's TextWatcher, which uses it to choose the send button
     * colour.
     */
    private int length;
    @BindView(R.id.guanzhu)
    TextView attention;
    /**
     * Stays empty until getData succeeds, so the share button ignores taps and the WebView has no
     * page to load before the details arrive.
     */
    private String share_links_new = "";
    private String title_text;
    private String creattime;
    private String logo;
    @BindView(R.id.collect_image)
    ImageView collect_image;
    @BindView(R.id.rl_box)
    RelativeLayout rl_box;
    /**
     * The "isShua" preferences, where the delete and cancel-collect callbacks write their "isdata"
     * and "isdataforum" flags.
     */
    private SharedPreferences sharedPreferences;
    @BindView(R.id.act_title)
    TextView act_title;
    private String nick_name;
    private String avatar;
    private String follows;
    @BindView(R.id.line_z)
    View line_z;

    /**
     * Reused by the JavaScript bridge: cleared and refilled on every image tap, so it only ever
     * holds the images of the latest preview.
     */
    private List<LocalMedia> localMedias = new ArrayList<>();
    /**
     * Empty until the details load, then "0" or "1" from the server; the collect click does
     * nothing while it is empty, and picks add or cancel from its value.
     */
    private String iscollect = "";
    /**
     * Collect count shown next to the icon; the collect callbacks move it by one so the label
     * updates without reloading the details.
     */
    private int collect_count;
    private String uid = "";//发帖的人的Id
    /**
     * Filled from the response's id field; only DeleForum sends it, whereas comments and collects
     * send the intent id.
     */
    private String forum_id = "";//发帖活动的ID
    private String iso_s = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_xq);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        initview();
    }

    /**
     * The "DATA" preferences; click handlers read the token from here again rather than using the
     * cached token field, so a login made after the screen opened is seen.
     */
    private SharedPreferences data;

    /**
     * Wires the click listeners before the id check so the buttons respond even when no post id
     * arrived. The intent must carry a non-null "id" extra, because isEmpty is called on it
     * directly. An empty id stops here and no request is made. With no token, rl_box is hidden and
     * the login prompt shown instead.
     */
    private void initview() {
        data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("isShua", Context.MODE_PRIVATE);
        token = data.getString("token", "");
        uid1 = data.getString("uid", "");
        id = getIntent().getStringExtra("id");
        // Kept for the popup's focus listener, which passes this view's window token to hide the
        // soft keyboard.
        view = this.getWindow().peekDecorView();
        detail_share.setOnClickListener(this);
        detail_comment.setOnClickListener(this);
        wei_login.setOnClickListener(this);
        collect.setOnClickListener(this);
        pinglun_ed.setOnClickListener(this);
        attention.setOnClickListener(this);
        collect_image.setOnClickListener(this);
        if (id.isEmpty()) {
            return;
        }
        if (token.isEmpty()) {
            rl_box.setVisibility(View.GONE);
            wei_login.setVisibility(View.VISIBLE);
        }
        getData();
    }

    /**
     * Runs only from the getData callback, after the response fields are set. When the viewer's id
     * equals the poster's uid, rl_box is shown. When the poster differs from the stored uid, the
     * follow button is shown, and a follows value of "1" turns it grey with the "已关注" (following)
     * label. The WebView is loaded last because it needs share_links_new.
     */
    private void setData() {
        collect.setText(collect_count + "");
        if (iscollect.equals("1")) {
            collect_image.setImageResource(R.drawable.shouchangtt);
        }
        if (!token.isEmpty() && !uid.isEmpty()) {
            if (uid1.equals(uid)) {
                rl_box.setVisibility(View.VISIBLE);
            }
        }

        if (!uid.isEmpty() && !uid.equals(data.getString("uid", ""))) {
            attention.setVisibility(View.VISIBLE);
        }

        if ("1".equals(follows)) {
            attention.setText("已关注");
            attention.setTextColor(Color.parseColor("#999999"));
        }
        myWabView();
    }

    /**
     * Loads share_links_new into the WebView with JavaScript enabled, caching off and, from
     * Lollipop on, mixed content allowed in compatibility mode. It is called again after a
     * successful comment; with LOAD_NO_CACHE the reload fetches the page fresh, so the new comment
     * appears. The bridge is registered under the name jsAndroid, which the injected script calls.
     */
    private void myWabView() {
        WebSettings settings = forum_xq_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        forum_xq_webview.addJavascriptInterface(new JSObject(), "jsAndroid");
        forum_xq_webview.loadUrl(share_links_new);
        forum_xq_webview.setScrollContainer(false);
        // Each finished page load defines and runs a script function img(), so a reload
        // re-attaches all handlers.
        forum_xq_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script hides headTitle and the fenxiang element, and makes the first link
                // inside the first "comment" element call showA. It gathers the data-original
                // attribute of every img under #content into one array and gives each image its
                // position, so a tap calls onShowImage with that position and the whole array. A
                // missing content, headTitle or comment element throws, and the rest of the
                // function does not run.
                view.loadUrl("javascript:function img(){" +
                        "\t\t\t var content = document.getElementById(\"content\");"
                        +
                        "\n\t\t\t document.getElementById(\"headTitle\").style.display='none';"


                        + "\n\t\t\t var img = content.getElementsByTagName(\"img\");" +
                        "\n\t\t\t var content_two = document.getElementsByClassName(\"comment\")[0];" +
                        "\n\t\t\t var comment_A = content_two.getElementsByTagName(\"a\")[0];" +
                        "\n\t\t\tcomment_A.onclick=function(){" +
                        "\n\t\t\twindow.jsAndroid.showA()" +
                        "\n\t\t\t};"
                        + "\n\t\t\t var imgSrc = [];"
                        + "\n\t\t for(var i=0;i<img.length;i++){"
                        + "\n\t\t\t\t img[i].index = i;"
                        + "\n\t\t\t\t imgSrc.push(img[i].getAttribute(\"data-original\"));\n"
                        + "\t\t \t   var a=document.getElementsByTagName(\"img\")[i];"
                        + "\n\t\t \t   img[i].onclick=function(){"
                        + "\n\t\t \t   window.jsAndroid.onShowImage(this.index,imgSrc)"
                        + "\t\t \t   };"
                        + "\n\t\t }document.getElementById(\"fenxiang\").style.display = \"none\";" +
                        "}");
                view.loadUrl("javascript:img()");
            }

            // Returning true keeps every navigation the page tries in place, so links inside the
            // post never replace the loaded page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }


    /**
     * Requests the post details with the app version, token and post id. Work runs on the io
     * scheduler and the result is delivered on the main thread, so the callback can touch views.
     * onError is empty: on a network failure nothing is shown and the WebView stays blank.
     */
    private void getData() {
        ApiRet iApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", token);
        map.put("id", id);
        iApiRet.getForumXQ(map)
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
                    public void onNext(JsonObject json) {
                        try {
                            JSONObject o1 = new JSONObject(json.toString());
                            JSONObject data = o1.getJSONObject("data");
                            share_links_new = data.getString("share_links_new");
                            title_text = data.getString("title");
                            act_title.setText(title_text);
                            forum_id = data.getString("id");
                            logo = data.getString("logo");
                            iscollect = data.getString("collect");
                            nick_name = data.getString("nick_name");
                            creattime = data.getString("creattime");
                            avatar = data.getString("avatar");
                            follows = data.getString("follows");
                            uid = data.getString("uid");
                            iso_s = data.getString("user_type");
                            // An empty collect_count string becomes 0; anything else goes through
                            // parseInt, so a non-numeric value throws NumberFormatException, which
                            // this catch does not handle.
                            if (data.getString("collect_count").isEmpty()) {
                                collect_count = 0;
                            } else {
                                collect_count = Integer.parseInt(data.getString("collect_count"));
                            }
                            String commentCount = data.getString("comment_count");
                            detail_comment_num.setText(commentCount + "");
                            // Only the first entry of a comma-separated logo list is kept for
                            // sharing; for example "a.jpg,b.jpg" becomes "a.jpg".
                            if (!logo.isEmpty() && logo.contains(",")) {
                                String[] s = logo.split(",");
                                logo = s[0];
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after the try/catch, so setData runs even when parsing stopped
                        // part way, using whatever fields were filled before the failure.
                        setData();
                    }
                });
    }

    private View view;

    /**
     * Posts the popup's text as a comment on the post id with type "3". On code "1" it closes the
     * popup, shows "评论成功" (comment posted) and reloads the page; any other code shows the server's
     * message.
     */
    private void comment() {
        ApiRet iApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", token);
        map.put("posts_id", id);
        map.put("content", pinglun_ed1.getText().toString());
        map.put("type", "3");
        iApiRet.getComment(map)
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
                    public void onNext(JsonObject json) {
                        try {
                            JSONObject o = new JSONObject(json.toString());
                            String code = o.getString("code");
                            if (code.equals("1")) {
                                popupWindow1.dismiss();
                                ShowToast("评论成功");
                                myWabView();
                            } else {
                                Toast.makeText(ForumXQActivity.this, o.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Taps that start a request disable their view first and leave re-enabling to the request
     * callback, so repeated taps cannot send a second request while one is in flight.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_share:
                if (share_links_new.isEmpty()) {
                    return;
                }
                showPopueWindow();
                break;
            // A missing token opens the login screen, but the case does not return, so the comment
            // list for this post is opened as well.
            case R.id.detail_comment:
                if (data.getString("token", "").isEmpty()) {
                    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(login);
                }
                if (id.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), CaseCommentActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.wei_login:
                Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent1);
                break;
            case R.id.pinglun_ed:
                Popupwindow();
                break;

            // The follow button picks the request from follows: "1" cancels the follow and "0"
            // follows. Without a token the button is re-enabled and the login screen opens
            // instead.
            case R.id.guanzhu:
                attention.setClickable(false);

                if (data.getString("token", "").isEmpty()) {
                    attention.setClickable(true);
                    Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent2);
                    return;
                }
                if (follows.equals("1")) {
                    Cencel();
                } else if (follows.equals("0")) {
                    Attention();
                }
                break;
            // An empty iscollect means the details have not loaded, so the tap is ignored before
            // the button is disabled.
            case R.id.collect_image:
                if (iscollect.isEmpty()) {
                    return;
                }
                collect_image.setClickable(false);
                if (iscollect.equals("0")) {
                    collectForum();
                } else if (iscollect.equals("1")) {
                    cencel_collectForum();
                }
                break;
        }
    }

    /**
     * Shows a centred confirmation popup from the del_dialog layout. Its sure button calls
     * DeleForum, and cancel only dismisses it. The window is dimmed to 0.5 while the popup shows
     * and restored to 1 on dismiss.
     */
    private void Popupwindow2() {

        ColorDrawable dw = new ColorDrawable(0xbffffff);
        View inflate1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.del_dialog, null);
        final FixNPopWindow popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(inflate1);
        int width = ActionBar.LayoutParams.WRAP_CONTENT;
        int height = ActionBar.LayoutParams.WRAP_CONTENT;
        popupWindow1.setWidth(width);
        popupWindow1.setHeight(height);
        TextView sure = inflate1.findViewById(R.id.sure);
        TextView cancel = inflate1.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
            }
        });


        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleForum();
            }
        });


        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f); //更改背景透明度

            }
        });
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(dw);
        bgAlpha(0.5f);  //设置屏幕透明度0.0-1.0 1为不透明
        popupWindow1.showAtLocation(ForumXQActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Deletes the post by forum_id and shows the server's message. On code "1" it stores "isdata"
     * = "1" in the isShua preferences with a synchronous commit and then closes the screen.
     */
    private void DeleForum() {
        ApiRet iApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", forum_id);
        iApiRet.getDeleForum(map)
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
                    public void onNext(JsonObject json) {
                        JSONObject o;
                        try {
                            o = new JSONObject(json.toString());
                            ShowToast(o.getString("message"));
                            if (o.getString("code").equals("1")) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("isdata", "1");
                                edit.commit();

                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Follows the post's author. The UI is driven by the server's message text, not by a code:
     * "关注成功" (followed) sets follows to "1" with the grey "已关注" label, and "取消成功" (cancelled) sets
     * it back to "0" with "+关注". The button is re-enabled after the try/catch, so even a malformed
     * reply frees it.
     */
    private void Attention() {
        ApiRet iApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid);
        iApiRet.getAttention(map)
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
                    public void onNext(JsonObject json) {
                        JSONObject o;
                        try {
                            o = new JSONObject(json.toString());
                            String message = o.getString("message");
                            ShowToast(message);
                            if (message.equals("关注成功")) {
                                attention.setText("已关注");
                                attention.setTextColor(Color.parseColor("#999999"));
                                follows = "1";
                            } else if (message.equals("取消成功")) {
                                attention.setText("+关注");
                                attention.setTextColor(Color.parseColor("#273549"));
                                follows = "0";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        attention.setClickable(true);
                    }
                });
    }

    /**
     * Cancels the follow on the author. It handles the same two message texts as Attention, so the
     * label and follows always match whichever outcome the server reports, and it re-enables the
     * button after parsing.
     */
    private void Cencel() {
        ApiRet iApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid);
        iApiRet.getCancelAttention(map)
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
                    public void onNext(JsonObject json) {
                        JSONObject o;
                        try {
                            o = new JSONObject(json.toString());
                            String message = o.getString("message");
                            Toast.makeText(ForumXQActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (message.equals("关注成功")) {
                                attention.setText("已关注");
                                attention.setTextColor(Color.parseColor("#999999"));
                                follows = "1";
                            } else if (message.equals("取消成功")) {
                                attention.setText("+关注");
                                attention.setTextColor(Color.parseColor("#273549"));
                                follows = "0";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        attention.setClickable(true);
                    }
                });
    }

    /**
     * Builds the full-width comment input popup at the bottom of the screen and stores it and its
     * text field in the popupWindow1 and pinglun_ed1 fields that comment() reads. Each call
     * replaces both fields with new instances.
     */
    private void Popupwindow() {
        ColorDrawable dw = new ColorDrawable(0xbffffff);
        View inflate1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edittext_pop_send, null);
        popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(inflate1);
        int width = ActionBar.LayoutParams.MATCH_PARENT;
        int height = ActionBar.LayoutParams.WRAP_CONTENT;
        popupWindow1.setWidth(width);
        popupWindow1.setHeight(height);
        pinglun_ed1 = inflate1.findViewById(R.id.pinglun_ed);
        TextView send = inflate1.findViewById(R.id.send);


        // Gaining focus toggles the soft keyboard on. Losing focus hides it through the decor view
        // saved in initview, and is skipped when that view was null.
        pinglun_ed1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 键盘弹
                if (hasFocus) {
                    InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else { // 键盘收
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                    }
                }
            }
        });
        pinglun_ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The send button turns dark once the text has at least one character and back to grey
            // when the text is empty.
            @Override
            public void afterTextChanged(Editable s) {
                length = s.length();
                if (length > 0) {
                    send.setTextColor(0xff2a3448);
                } else if (length <= 0) {
                    send.setTextColor(0xff999999);
                }
            }
        });

        // The send button checks the text first and then the login, so an empty comment only shows
        // "评论不能为空" (comment cannot be empty) and never opens the login screen.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinglun_ed1.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (data.getString("token", "").isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                comment();
            }
        });

        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f); //更改背景透明度
            }
        });


        // A focusable popup takes the keyboard input, and outside touches close it; the dismiss
        // listener then restores the window alpha.
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        // 需要设置一个背景，点击外边窗口才会消失
        popupWindow1.setBackgroundDrawable(dw);
        bgAlpha(0.5f);  //设置屏幕透明度0.0-1.0 1为不透明
        popupWindow1.showAtLocation(ForumXQActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the whole activity window's alpha, where 1 is opaque, and adds FLAG_DIM_BEHIND; the
     * popups call it with 0.5 on show and 1 on dismiss.
     */
    private void bgAlpha(float v) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = v;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }


    /**
     * Collects the post with type "4". Like the follow calls, the result is read from the message
     * text. "收藏成功" (collected) sets iscollect to "1", shows the filled icon and adds one, so a
     * count of 3 shows 4. "取消成功" (cancelled) stores "isdataforum" = "1", sets iscollect to "0" and
     * subtracts one, but only while the count is above 0, so it never drops below zero.
     */
    private void collectForum() {
        ApiRet iApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", id);
        map.put("type", "4");
        iApiRet.getCollect(map)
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
                    public void onNext(JsonObject json) {
                        try {
                            JSONObject o = new JSONObject(json.toString());
                            String message = o.getString("message");
                            Toast.makeText(ForumXQActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (message.equals("收藏成功")) {
                                iscollect = "1";
                                collect_image.setImageResource(R.drawable.shouchangtt);
                                collect_count = collect_count + 1;
                                collect.setText(collect_count + "");
                            } else if (message.equals("取消成功")) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("isdataforum", "1");
                                edit.commit();
                                iscollect = "0";
                                collect_image.setImageResource(R.drawable.detail_sc);
                                if (collect_count > 0) {
                                    collect_count = collect_count - 1;
                                    collect.setText(collect_count + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Re-enabled after the try/catch so the icon works again even when the
                        // reply could not be parsed.
                        collect_image.setClickable(true);
                    }
                });
    }

    /**
     * Sends the cancel-collect request with the same parameters as collectForum and handles the
     * same two message texts. For example, a count of 1 becomes 0 on cancel, and a count already
     * at 0 stays at 0 with its label unchanged.
     */
    private void cencel_collectForum() {
        ApiRet iApiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", id);
        map.put("type", "4");
        iApiRet.getCancelCollect(map)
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
                    public void onNext(JsonObject json) {
                        try {
                            JSONObject o = new JSONObject(json.toString());
                            String message = o.getString("message");
                            Toast.makeText(ForumXQActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (message.equals("收藏成功")) {
                                iscollect = "1";
                                collect_image.setImageResource(R.drawable.shouchangtt);
                                collect_count = collect_count + 1;
                                collect.setText(collect_count + "");
                            } else if (message.equals("取消成功")) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("isdataforum", "1");
                                edit.commit();
                                iscollect = "0";
                                collect_image.setImageResource(R.drawable.detail_sc);
                                if (collect_count > 0) {
                                    collect_count = collect_count - 1;
                                    collect.setText(collect_count + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        collect_image.setClickable(true);
                    }
                });
    }

    class JSObject {

        /**
         * Turns the page's image source array into LocalMedia entries typed image/jpeg and opens
         * the picture preview at the tapped position. For example, tapping the second of three
         * images passes index 1 together with all three sources.
         */
        @JavascriptInterface
        public void onShowImage(int index, String[] src) {
            localMedias.clear();
            for (String s : src) {
                localMedias.add(new LocalMedia(s, 0, 0, "image/jpeg"));
            }
            PictureSelector.create(ForumXQActivity.this)
                    .externalPicturePreview(index, localMedias, 0, "1", src, "0");
        }

        /**
         * Does the same as a tap on the comment button: without a token it opens the login screen,
         * and it still goes on to open the comment list for this post with type "3" when the id is
         * not empty.
         */
        @JavascriptInterface//sdk17版本以上加上注解
        public void showA() {
            if (data.getString("token", "").isEmpty()) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
            if (id.isEmpty()) {
                return;
            }
            Intent intent = new Intent(getApplicationContext(), CaseCommentActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", "3");
            startActivity(intent);
        }
    }

    /**
     * Opens the share dialog with the post title, a fixed subtitle, the first logo image and the
     * share link; the share click only gets here once share_links_new is non-empty.
     */
    private void showPopueWindow() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareDate(title_text, "【设计灵感——推动室内设计行业发展】", logo, share_links_new);
        dialog.show();
    }
}
