/*
 * Shows one topic: its details and hot comments, then a paged list of further comments in a
 * single-column RecyclerView, plus a share popup and a comment composer popup. Loading runs as a
 * chain: onCreate calls initview, which calls getData, which calls getCommentList, which calls
 * setAdapter. Pull-to-refresh reruns only getCommentList. Load-more runs getaddCommentList, which
 * appends to the same new_* lists handed to the adapter and then notifies it. The page counter,
 * the topic fields filled by getData and the two groups of parallel lists are shared by these
 * callbacks. Posting a comment resets page and restarts the chain from getData.
 */
package com.example.tz.tuozhe.Activity.Topic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.tz.tuozhe.Adapter.TopicHomeAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.AppUtils;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.Utils.share.ShareQQManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiXinManager;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for the back icon, the comment bar and the share icon through onClick.
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout toload;
    private RecyclerView recycler;
    private SharedPreferences data;
    /**
     * id comes from the launching intent's "id" extra. The other strings are filled only by
     * getData from the response's "data" object, so they stay null until that response is parsed;
     * setAdapter and every share action read them.
     */
    private String id, title, logo, view_count, intro, hot_count, share_links;
    private EditText pinglun_ed1;
    private FixNPopWindow popupWindow1;
    /**
     * Decor view captured in initview; it anchors the share popup and supplies the window token
     * used to hide the keyboard.
     */
    private View view;
    private TopicHomeAdapter adapter;
    /**
     * Length of the composer text after the latest edit; only used to pick the send button colour.
     */
    private int length;
    /**
     * Parallel lists for the hot comments: index i of content, username, avatar, comments_id,
     * islike and like_count all describe the same comment. getData clears and refills them.
     */
    private List<String> content = new ArrayList<>();
    private List<String> username = new ArrayList<>();
    private List<String> avatar = new ArrayList<>();
    private List<String> comments_id = new ArrayList<>();
    private List<String> islike = new ArrayList<>();
    private List<Integer> like_count = new ArrayList<>();
    /**
     * Parallel lists for the paged comment list, kept index-aligned like the hot lists.
     * getCommentList clears and refills them; getaddCommentList only appends.
     */
    private List<String> new_content = new ArrayList<>();
    private List<String> new_username = new ArrayList<>();
    private List<String> new_avatar = new ArrayList<>();
    private List<String> new_comments_id = new ArrayList<>();
    private List<String> new_islike = new ArrayList<>();
    private List<Integer> new_like_count = new ArrayList<>();
    /**
     * 1-based page number sent with each comment-list request. Refresh and a posted comment set it
     * to 1; load-more increments it before requesting and decrements it again on error.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Paints the status bar white to match the screen.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // The "DATA" preferences hold the login token; an empty token is sent as-is on reads, and
        // the send button treats it as "not logged in".
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ImageView return_owner = findViewById(R.id.return_owner);
        // Used as the topic id in getData and as posts_id in the comment list and comment post
        // requests.
        id = getIntent().getStringExtra("id");

        view = getWindow().peekDecorView();
        TextView pinglunView = findViewById(R.id.pinglun_ed);
        ImageView share_image = findViewById(R.id.share_image);
        recycler = findViewById(R.id.recycler);
        toload = findViewById(R.id.toload);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These are static setters, so they set the default header and footer for every
        // SmartRefreshLayout in the app, not only for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                ClassicsHeader header = new ClassicsHeader(context);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //刷新
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads only the comment list from page 1; topic fields and hot comments
                // keep the values from the last getData.
                page = 1;

                getCommentList();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances the page before the request so it asks for the next page; for example,
                // after page 1 is shown this sends page=2.
                page++;
                getaddCommentList();
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true whenever the list is not at its top, so the back
                // and share icons show only while the list is scrolled to the top.
                if (recycler.canScrollVertically(-1)) {
                    return_owner.setVisibility(View.GONE);
                    share_image.setVisibility(View.GONE);


                } else {
                    return_owner.setVisibility(View.VISIBLE);
                    share_image.setVisibility(View.VISIBLE);
                }
            }
        });

        return_owner.setOnClickListener(this);
        pinglunView.setOnClickListener(this);
        share_image.setOnClickListener(this);
        // Starts the load chain; the comment list is requested only after this call gets a
        // response.
        getData();

    }

    /**
     * Requests topic details with version, token and id. onNext fills the topic fields and hot
     * lists, then always calls getCommentList. onError does nothing, so on failure no comment list
     * is loaded and no adapter is set.
     */
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("id", id);
        appService.getHuaTiXQ(map).observeOn(AndroidSchedulers.mainThread())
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
                        // Clears before parsing so a rerun after posting a comment replaces the
                        // hot comments instead of duplicating them.
                        content.clear();
                        username.clear();
                        avatar.clear();
                        comments_id.clear();
                        like_count.clear();
                        islike.clear();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            // This local `data` hides the SharedPreferences field of the same name
                            // within this block.
                            JSONObject data = object.getJSONObject("data");
                            logo = data.getString("logo");
                            view_count = data.getString("view_count");
                            intro = data.getString("intro");
                            hot_count = data.getString("hot_count");
                            title = data.getString("title");
                            share_links = data.getString("share_links");
                            JSONArray hot = data.getJSONArray("hot");
                            for (int i = 0; i < hot.length(); i++) {
                                JSONObject o = hot.getJSONObject(i);
                                content.add(o.getString("content"));
                                username.add(o.getString("username"));
                                avatar.add(o.getString("avatar"));
                                comments_id.add(o.getString("comments_id"));
                                // like_count arrives as a string and is converted to Integer for
                                // the adapter.
                                like_count.add(Integer.valueOf(o.getString("like_count")));
                                islike.add(o.getString("is_like"));

                            }

                        } catch (JSONException e) {
                            // On a JSONException, fields and lists keep whatever was parsed before
                            // the failure, and the chain still continues below.
                            e.printStackTrace();
                        }
                        // Called whatever the parse outcome was, so the comment list is always
                        // requested after a details response.
                        getCommentList();

                    }
                });
    }

    /**
     * Requests the current page of the comment list with type "4" and posts_id = id. On success it
     * replaces the new_* lists, stops the refresh indicator and builds a fresh adapter. On error
     * it only stops the indicator, leaving the previous list on screen.
     */
    private void getCommentList() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type", "4");
        map.put("posts_id", id);
        appService.getCommentList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Clears the previous page so this result replaces the list rather than
                        // extending it.
                        new_content.clear();
                        new_username.clear();
                        new_avatar.clear();
                        new_comments_id.clear();
                        new_like_count.clear();
                        new_islike.clear();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                new_content.add(o.getString("content"));
                                new_username.add(o.getString("username"));
                                new_avatar.add(o.getString("avatar"));
                                new_comments_id.add(o.getString("comments_id"));
                                new_like_count.add(Integer.valueOf(o.getString("like_count")));
                                new_islike.add(o.getString("is_like"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Safe to call on the initial load too, when no pull-to-refresh is in
                        // progress.
                        toload.finishRefresh();
                        // Builds a new adapter after every successful first-page load, so the
                        // newly parsed topic fields are passed in as well.
                        setAdapter();


                    }
                });
    }

    /**
     * Same request as getCommentList, but with the already incremented page, and the rows are
     * appended. For example, if page 1 gave 10 rows, page 2's rows land at index 10 onward in each
     * new_* list. An empty response adds nothing, and page stays advanced.
     */
    private void getaddCommentList() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type", "4");
        map.put("posts_id", id);
        appService.getCommentList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment so the next load-more retries the same page;
                        // for example, a failed page 2 sets page back to 1, and the next swipe
                        // asks for 2 again.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.getJSONObject(i);
                                new_content.add(o.getString("content"));
                                new_username.add(o.getString("username"));
                                new_avatar.add(o.getString("avatar"));
                                new_comments_id.add(o.getString("comments_id"));
                                new_like_count.add(Integer.valueOf(o.getString("like_count")));
                                new_islike.add(o.getString("is_like"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is null if setAdapter never ran, for example when getData
                        // failed. Appended rows then stay in the lists until a later setAdapter
                        // passes them in.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        toload.finishLoadmore();


                    }
                });
    }

    /**
     * A staggered grid with one vertical span lays the items out as a plain single-column list. A
     * new layout manager and adapter replace the old ones each time this runs.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(staggeredGridLayoutManager);
        // Passes the same list objects that getData, getCommentList and getaddCommentList later
        // mutate, which is why load-more only needs notifyDataSetChanged.
        adapter = new TopicHomeAdapter(TopicActivity.this, logo, view_count, intro, hot_count, content, username, avatar, comments_id, islike, like_count, new_content, new_username, new_avatar, new_comments_id, new_islike, new_like_count);
        recycler.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views registered in initview; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.return_owner:
                finish();
                break;
            case R.id.pinglun_ed:
                Popupwindow();
                break;
            case R.id.share_image:
                showPopueWindow();
                break;
            default:
                break;
        }

    }

    //分享
    private void showPopueWindow() {
        // Builds the share popup at full screen width and one third of screen height; for example,
        // a 1080×1920 screen gives 1080×640. The window is dimmed to 0.5 alpha while it is shown
        // and restored to 1 on dismiss. Every share option reads title, share_links and logo when
        // tapped, so they are null if getData has not yet succeeded.
        View contentView = View.inflate(this, R.layout.share_popupwindow, null);
        int weight = getResources().getDisplayMetrics().widthPixels;
        // Integer division: the height is multiplied by 1 before dividing by 3, so any remainder
        // is dropped.
        int height = 1 * getResources().getDisplayMetrics().heightPixels / 3;
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(weight);
        popupWindow.setHeight(height);

        RelativeLayout share_weixin = (RelativeLayout) contentView.findViewById(R.id.share_weixin);//好友
        RelativeLayout share_weixin_p = (RelativeLayout) contentView.findViewById(R.id.share_weixin_p);//朋友
        RelativeLayout share_qq = (RelativeLayout) contentView.findViewById(R.id.share_qq);//qq
        RelativeLayout share_weibo = (RelativeLayout) contentView.findViewById(R.id.share_weibo);//微博
        RelativeLayout fuzhi = (RelativeLayout) contentView.findViewById(R.id.fuzhi);//复制
        // Loads the topic logo, or the launcher icon when there is none, as a Bitmap through
        // Glide. It then shares a web page with a compressed thumbnail, passing 0 as the last
        // argument.
        share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logo is set only by getData; it is null until that response arrives. A null or
                // empty logo falls back to the app icon as the share thumbnail.
                if (logo == null || logo.isEmpty()) {
                    Glide.with(getApplicationContext()).asBitmap().load(R.drawable.ic_launcher_app).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The limit of 32 is compared against the byte array length inside
                            // bitmap2Bytes, so the target is 32 bytes.
                            byte[] bytes = bitmap2Bytes(resource, 32);
                            ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 0);
                        }
                    });
                } else {
                    Glide.with(getApplicationContext()).asBitmap().load(logo).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            byte[] bytes = bitmap2Bytes(resource, 32);
                            ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 0);
                        }
                    });

                }
            }
        });

        // Same flow as the first WeChat option; the only difference is that it passes 1 as the
        // last argument to shareWeiXinWebPage.
        share_weixin_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logo == null || logo.isEmpty()) {
                    Glide.with(getApplicationContext()).asBitmap().load(R.drawable.ic_launcher_app).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            byte[] bytes = bitmap2Bytes(resource, 32);
                            ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 1);
                        }
                    });
                } else {
                    Glide.with(getApplicationContext()).asBitmap().load(logo).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            byte[] bytes = bitmap2Bytes(resource, 32);
                            ShareWeiXinManager.shareWeiXinWebPage(title, share_links, "【灵感——推动室内设计行业发展】", resource, bytes, 1);
                        }
                    });

                }

            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareQQManager shareQQManager = new ShareQQManager(getApplicationContext());
                // Passes logo straight through, with no launcher-icon fallback, so this may be
                // null before getData succeeds.
                shareQQManager.shareToQQ(TopicActivity.this, title, "【灵感——推动室内设计行业发展】", share_links, logo);
            }
        });

        // The Weibo entry is hidden, leaving the two WeChat options, QQ and copy active.
        share_weibo.setVisibility(View.GONE);
        fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the share link to the clipboard through AppUtils.
                AppUtils.copyText(share_links,getApplicationContext());
            }
        });

        // Outside touch plus focus lets a tap outside or the back key close the popup, and closing
        // runs the dismiss listener that restores the window alpha.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;         //1f代表完全不透明
                getWindow().setAttributes(params);
            }
        });

        // Dims the activity window before showing; the dismiss listener above undoes this.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;         //1f代表完全不透明，其余代表透明度
        getWindow().setAttributes(params);
        // A non-null background drawable is set so that outside touches can dismiss the popup on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    //压缩字节长度
    public static byte[] bitmap2Bytes(Bitmap bm, final int maxkb) {
        // First encodes as PNG; PNG is lossless, so the quality of 100 has no effect. If the
        // result is larger than maxkb bytes, it re-encodes the original bitmap as JPEG at
        // qualities 100, 90, … down to 20, and stops at the first result within the limit. The
        // loop ends when options reaches 10, so the returned array can still be larger than maxkb.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //将图片压缩到流中,（compress使用指定的格式和质量，将此位图的压缩版本写入指定的输出流。）
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        // Trace: options starts at 100. Each pass encodes at options and then subtracts 10, so the
        // pass at quality 20 leaves options at 10 and ends the loop after at most nine JPEG
        // attempts.
        while (baos.toByteArray().length > maxkb && options != 10) {  // 循环判断如果压缩后图片是否大于maxkb,大于继续压缩
            // Reset is required because compress appends to the stream; without it, each attempt's
            // bytes would be added to the previous ones.
            baos.reset();// 重置baos即清空baos
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 每次都减少10
            options -= 10;
        }
        return baos.toByteArray();

    }

    //评论PopupWindow
    private void Popupwindow() {
        // 半透明背景
        ColorDrawable cd = new ColorDrawable(0x0BFFFFFF);

        // Builds the comment composer popup. Each call creates a new FixNPopWindow and stores it
        // in popupWindow1, which is the instance comment() later dismisses.
        View popupwindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edittext_pop_send, null);

        popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(popupwindow);
        popupWindow1.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //对PopupWindow设置焦点事件
        pinglun_ed1 = (EditText) popupwindow.findViewById(R.id.pinglun_ed);
        final TextView send = (TextView) popupwindow.findViewById(R.id.send);
        // Gaining focus forces the soft keyboard open; losing focus hides it using the window
        // token of the decor view captured in initview.
        pinglun_ed1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) TopicActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                } else {
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) TopicActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
        // Only changes the send button colour: dark when there is text, grey when empty. The send
        // handler checks the text again on its own.
        pinglun_ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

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
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the raw text, so a comment made only of spaces passes and is posted.
                if (pinglun_ed1.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    String token = data.getString("token", "");
                    // Without a token the login screen opens instead of posting, and the popup
                    // stays open with the text kept.
                    if (token.isEmpty()) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        comment();
                    }
                }
            }
        });
        // Restores full opacity whenever the composer closes, whether by sending, an outside tap
        // or the back key.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupWindow隐藏时重置alpha值，恢复不透明
                bgAlpha(1f);
            }
        });
        // 设置允许在外点击消失
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(cd);

        // Dims the activity before the composer is shown; the dismiss listener reverses it.
        bgAlpha(0.5f);


        // Anchored to the bottom of the decor view at full width and content height.
        popupWindow1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 设置添加屏幕的背景透明度
     * * @param alpha
     */
    private void bgAlpha(float alpha) {
        // Sets the activity window alpha and adds FLAG_DIM_BEHIND. The flag is added on every call
        // and never cleared here; only the alpha changes between 0.5 and 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Posts the composer text as a comment of type "4" on this topic. A response code of "1"
     * closes the composer and reloads the whole screen; any other code shows the server's message.
     * onError does nothing, so the composer stays open.
     */
    private void comment() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("posts_id", id);
        map.put("content", pinglun_ed1.getText().toString());
        map.put("type", "4");
        appService.getComment(map).observeOn(AndroidSchedulers.mainThread())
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
                            JSONObject object = new JSONObject(jsonObject.toString());
                            String code = object.getString("code");
                            // The code is read with getString and compared as the string "1".
                            if (code.equals("1")) {
                                popupWindow1.dismiss();
                                ShowToast("评论成功");

                                // Resets to the first page because getData ends by calling
                                // getCommentList, which rebuilds the list from page 1.
                                page = 1;
                                getData();
                            } else {
                                // Shows the server's "message" field; if it is missing, the
                                // JSONException is caught below and nothing is shown.
                                ShowToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
