/*
 * Lists the comments on one post a page at a time and lets the user add a comment. The post id and
 * type arrive as intent extras and go into every request. getCommentList fetches a page, replaces
 * the contents of ten parallel lists and rebuilds the adapter. toload appends the next page to the
 * same lists and only notifies the adapter. comment posts the typed text and, on success, reloads
 * from page 1. Pull-to-refresh and load-more on the SmartRefreshLayout move the page field that
 * both list requests send.
 */
package com.example.tz.tuozhe.Activity.Comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Adapter.CommentList_Recycler;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

public class CaseCommentActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView comment_recycler;
    /**
     * Parallel lists: index i in every list describes the same comment, so each parse step must
     * add exactly one entry to all ten lists, even when the commenter is missing.
     */
    private List<String> image = new ArrayList<>();
    private List<String> name  = new ArrayList<>();
    private List<String> user_id  = new ArrayList<>();
    private List<String> user_type  = new ArrayList<>();
    private List<String> time  = new ArrayList<>();
    private List<String> content  = new ArrayList<>();
    private List<Integer> zan_number  = new ArrayList<>();
    private List<String> iszan = new ArrayList<>();
    private List<JSONArray> floor =new ArrayList<>();
    private List<String> comment_id =new ArrayList<>();
    private CommentList_Recycler adapter;
    private TextView send;
    private EditText pinglun_ed;
    private int length;
    private SharedPreferences data;
    private String id;
    private RelativeLayout queshen;
    /**
     * Page number sent with each list request; refresh sets it back to 1 and load-more raises it
     * before fetching.
     */
    private int page = 1;
    private SmartRefreshLayout toload;
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_comment);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // The token saved under DATA is sent with every request; when none is saved the empty
        // default is sent, and onClick refuses to post in that case.
        data = getApplicationContext().getSharedPreferences("DATA",MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        comment_recycler = findViewById(R.id.comment_recycler);

        toload = findViewById(R.id.toload);
        pinglun_ed = findViewById(R.id.pinglun_ed);
        queshen = findViewById(R.id.queshen);
        send = findViewById(R.id.send);
        TextView act_title =  findViewById(R.id.act_title);
        act_title.setText("全部评论");
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        send.setOnClickListener(this);
        // Only afterTextChanged acts: it switches the send button between two text colors
        // depending on whether the box holds any text.
        pinglun_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                length = s.length();
                if (length>0){
                    send.setTextColor(0xff2a3448);
                }else if (length<=0){
                    send.setTextColor(0xff999999);
                }
            }
        });
        // The default header and footer creators are set through static methods of
        // SmartRefreshLayout rather than on toload itself.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //指定为经典Header
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        // Refresh resets to page 1 before fetching, so the reload replaces the lists instead of
        // continuing from the last page loaded.
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getCommentList();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, and toload's onError lowers it again;
                // after a failed fetch of page 2, the next pull asks for page 2 once more.
                page++;
                toload();
            }
        });


        // Loads the first page as soon as the screen opens.
        getCommentList();
    }
    //关闭软键盘
    private void closeSoftKeyInput() {
        // Hides the keyboard tied to the comment box's window, only when the input method reports
        // itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(pinglun_ed.getWindowToken(), 0);
        }
    }
    /**
     * Fetches the current page (1 on open, on refresh and after a new comment) and replaces all
     * list contents with it.
     */
    private void getCommentList() {
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type",type);
        map.put("posts_id",id);
        // The request runs on the io scheduler and results come back on the main thread, where the
        // callbacks change views.
        apiService.getCommentList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors end the refresh spinner and show a short message.
                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                        ShowToast("加载失败");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            // An empty page hides the refresh layout and returns before any
                            // clearing, so the lists and the adapter keep what they held.
                            if (data.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (data.length()<=0){
                                toload.setVisibility(View.GONE);
                                return;
                            }
                            // Lists are cleared only after a non-empty response arrives, so a
                            // refresh replaces the old comments rather than adding to them.
                            time.clear();
                            name.clear();
                            image.clear();
                            content.clear();
                            zan_number.clear();
                            iszan.clear();
                            floor.clear();
                            comment_id.clear();
                            user_id.clear();
                            user_type.clear();
                            for (int i = 0;i<data.length();i++){
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                time.add(jsonObject1.getString("created_at"));
                                content.add(jsonObject1.getString("content"));
                                // An empty like count is stored as 0; otherwise the string is
                                // parsed, so "12" becomes 12.
                                if (jsonObject1.getString("like_count").isEmpty()){
                                    zan_number.add(0);
                                }else {
                                    zan_number.add(Integer.valueOf(jsonObject1.getString("like_count")));
                                }

                                iszan.add(jsonObject1.getString("is_like"));
                                // Each comment's floor array is kept as a JSONArray so the reply
                                // callback in setCommentAdapter can append to it in place.
                                floor.add(jsonObject1.getJSONArray("floor"));
                                comment_id.add(jsonObject1.getString("comments_id"));
                                // Without a creator uid the comment still gets empty strings in
                                // the four user lists, keeping every list the same length.
                                if (jsonObject1.getString("created_uid").isEmpty()){
                                    user_id.add("");
                                    user_type.add("");
                                    image.add("");
                                    name.add("");
                                }else {
                                    JSONObject created_user = jsonObject1.getJSONObject("created_user");
                                    user_id.add(created_user.getString("uid"));
                                    user_type.add(created_user.getString("user_type"));
                                    image.add(created_user.getString("avatar"));
                                    name.add(created_user.getString("nick_name"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Stops the refresh spinner and rebuilds the adapter from the refilled
                        // lists.
                        toload.finishRefresh();
                        setCommentAdapter();
                    }
                });
    }
    /**
     * Loads the next page and adds its items to the end of the lists.
     */
    private void toload() {
        // Sends the same request as getCommentList, but with the page number the load-more
        // listener has already raised.
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type",type);
        map.put("posts_id",id);
        apiService.getCommentList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the page number so the failed page is asked for again, then
                        // stops the footer spinner.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray data = object.getJSONArray("data");
                            // No clearing here: each item is appended after those already shown,
                            // and every list gains one entry per item so the indexes stay aligned.
                            for (int i = 0;i<data.length();i++){
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                time.add(jsonObject1.getString("created_at"));
                                content.add(jsonObject1.getString("content"));
                                if (jsonObject1.getString("like_count").isEmpty()){
                                    zan_number.add(0);
                                }else {
                                    zan_number.add(Integer.valueOf(jsonObject1.getString("like_count")));
                                }

                                iszan.add(jsonObject1.getString("is_like"));
                                floor.add(jsonObject1.getJSONArray("floor"));
                                comment_id.add(jsonObject1.getString("comments_id"));
                                if (jsonObject1.getString("created_uid").isEmpty()){
                                    user_id.add("");
                                    user_type.add("");
                                    image.add("");
                                    name.add("");
                                }else {
                                    JSONObject created_user = jsonObject1.getJSONObject("created_user");
                                    user_id.add(created_user.getString("uid"));
                                    user_type.add(created_user.getString("user_type"));
                                    image.add(created_user.getString("avatar"));
                                    name.add(created_user.getString("nick_name"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If no first page ever built the adapter, one is created now; otherwise
                        // the adapter is only told that the lists grew.
                        if (adapter == null) {
                            setCommentAdapter();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }
                });
    }
    /**
     * Posts the box's text as a new comment on this post; the server's message is shown as a toast
     * whatever its code.
     */
    private void comment() {
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("content",pinglun_ed.getText().toString());
        map.put("type",type);
        map.put("posts_id",id);
        apiService.getComment(map)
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
                            JSONObject object = new JSONObject(jsonObject.toString());
                            String message = object.getString("message");
                            Toast.makeText(CaseCommentActivity.this,message,Toast.LENGTH_SHORT).show();
                            // Code "1" marks success: the box is emptied, the list reloads from
                            // page 1 and the keyboard is hidden.
                            if (object.getString("code").equals("1")){
                                pinglun_ed.setText("");
                                page = 1;
                                getCommentList();
                                closeSoftKeyInput();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void setCommentAdapter() {
        // One span laid out vertically, so the grid acts as a single-column list.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        comment_recycler.setLayoutManager(gridLayoutManager);
        // The adapter receives the field lists themselves plus the post id and type; toload later
        // appends to these same fields and only calls notifyDataSetChanged.
        adapter = new
                CommentList_Recycler(this,
                getApplicationContext(),
                image,
                name,
                time,
                content,
                zan_number,
                iszan,
                floor,
                comment_id,
                id,
                type,
                user_type,
                user_id);
        // When a reply is added from a row, the callback appends a nick_name/content object to
        // that comment's floor array and redraws, with no new request.
        adapter.setOnclickItem(new RecyclerviewItemShua() {
            @Override
            public void OnclickItem(int position,String floor_name,String floor_content) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("nick_name",floor_name);
                    object.put("content",floor_content);
                    floor.get(position).put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
        comment_recycler.setAdapter(adapter);

    }
    @Override
    public void onClick(View v) {
        // Checks run in order: an empty comment is refused first, then a missing token asks the
        // user to log in, and only then is the comment sent.
        switch (v.getId()){
            case R.id.send:
                if (pinglun_ed.getText().toString().isEmpty()){
                    ShowToast("评论不能为空");
                }else if (data.getString("token","").isEmpty()){
                    ShowToast("请先登录！");
                } else {
                    comment();
                }
                break;
        }
    }
}
