/*
 * Shows one topic's details and its paginated comment list, and lets the user post a comment.
 * onCreate reads the topic id and the "DATA" preferences, then initView sets up the list and
 * refresh callbacks and calls getData. getData loads the topic and its hot comments, builds the
 * adapter, then chains into getCommentList for the first page of newest comments. Refresh,
 * load-more and a posted comment all go through the shared page counter: page 1 replaces the list
 * and later pages append. The comment editor is a bottom popup that dims the window while open and
 * calls comment() to post.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Adapter.TopicCommentAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.Topic;
import com.example.tz.tuozhe.Bean.TopicHot;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class TopicDetailActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.toload)
    SmartRefreshLayout toload;
    @BindView(R.id.pinglun_ed)
    TextView pinglunEd;
    @BindView(R.id.send)
    TextView send;
    /**
     * Recreated on every opening of the editor; comment() dismisses whichever popup was created
     * last.
     */
    FixNPopWindow popupWindow1;
    private String id;
    private SharedPreferences sp;
    /**
     * Last comment page requested. 0 means none yet, because getCommentList increments before
     * sending, so its next request is page 1.
     */
    private int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        //设置状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        // Topic id; sent as "id" for the details request and as "posts_id" for listing and posting
        // comments.
        id=getIntent().getStringExtra("id");
        // Holds the login token. Every request reads it again, so a login made after this screen
        // opened is still used.
        sp=getSharedPreferences("DATA", Context.MODE_PRIVATE);
        share.setVisibility(View.VISIBLE);
        initView();
    }


    private void initView() {
        toload.setEnableRefresh(true);//启用刷新
        toload.setEnableLoadmore(true);//启用加载
        // A span count of 1 with vertical orientation gives a single-column list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // These creators are static on SmartRefreshLayout, so they set the default header and
        // footer for every such layout in the app, not only this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //设置 全局样式
                layout.setPrimaryColorsId(R.color.black, R.color.white);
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
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With page back at 0, getData rebuilds the adapter and its chained getCommentList
                // asks for page 1, which replaces the list instead of appending.
                page=0;
                getData();

            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more only asks for the next comment page; it does nothing until getData
                // has created the adapter.
                if (adapter == null) {
                    toload.finishLoadmore();
                    return;
                }
                getCommentList();
            }
        });
        getData();
    }
    /**
     * Increments page before the request, so the response handler can tell a first page from a
     * later one. Example: after a refresh page 0 becomes 1 and the list is replaced; the next
     * load-more sends page 2 and appends.
     */
    private void getCommentList() {
        //获取评论列表
        page=page+1;
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",sp.getString("token",""));
        map.put("page",String.valueOf(page));
        // comment() sends the same "type" and "posts_id", so posted comments and this list refer
        // to the same topic.
        map.put("type","4");
        map.put("posts_id",id);
        apiRet.getCommentList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back a failed load-more so the same page is asked for again.
                        // Example: page 2 fails, page returns to 1 and the next load-more requests
                        // 2 again. A failed page 1 stays at 1.
                        if(page>1){
                            page=page-1;
                        }
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // The Gson JsonObject is re-parsed as org.json to read the "data"
                            // array, and each element is turned back into JSON text for Gson. A
                            // missing "data" throws, the list is left unchanged, and the finish
                            // calls below still run.
                            JSONObject json=new JSONObject(jsonObject.toString());
                            JSONArray array = json.getJSONArray("data");
                            List<TopicHot> hot = new ArrayList<>();
                            for (int i =0;i<array.length();i++){
                                hot.add(new Gson().fromJson(array.getString(i),TopicHot.class));
                            }
                            if(page==1){
                                //下拉刷新
                                adapter.setTopicNew(hot);
                            }else {
                                //上拉加载
                                adapter.addTopicNew(hot);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both are finished on every response because this one callback serves
                        // both refresh and load-more; onError finishes them as well.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }
                });


    }
    /**
     * Null until getData succeeds. The load-more guard and getCommentList both rely on it having
     * been set.
     */
    private TopicCommentAdapter adapter=null;
    /**
     * Topic details; null until the first details response, so share clicks before then are
     * ignored.
     */
    Topic.DataBean data=null;
    /**
     * Requests the topic details. On success it sets the title, builds a new adapter with the
     * topic and its hot comments, and only then loads comments, because getCommentList needs the
     * adapter.
     */
    private void getData() {
        ApiRet apiRet=RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version",Version.PackageName(this));
        map.put("token",sp.getString("token",""));
        map.put("id",id);
        apiRet.getTopicDetails(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh is finished here. On success the chained getCommentList
                        // callbacks finish it.
                        toload.finishRefresh();
                    }
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            // The same "data" object is read twice: Gson maps it to
                            // Topic.DataBean, and its "hot" array is parsed separately into
                            // TopicHot items.
                            data=new Gson().fromJson(object.getString("data"), Topic.DataBean.class);
                            actTitle.setText(data.getTitle());
                            JSONArray array=object.getJSONObject("data").getJSONArray("hot");
                            List<TopicHot> hot=new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                hot.add(new Gson().fromJson(array.getString(i),TopicHot.class));
                            }
                            // A fresh adapter drops any comment pages appended earlier. The
                            // following getCommentList refills page 1.
                            adapter=new TopicCommentAdapter(TopicDetailActivity.this,data,hot);
                            recyclerView.setAdapter(adapter);
                            getCommentList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.pinglun_ed,R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share:
                if (data == null) return;
                ShareDialog sn = new ShareDialog(TopicDetailActivity.this);
                sn.setShareDate(data.getTitle(), data.getIntro(), data.getLogo(), data.getShare_links());
                sn.show();
                //分享
                break;
            case R.id.pinglun_ed:
                Popupwindow();
                break;
        }
    }
    private void Popupwindow() {
        // A background drawable is set on the popup so that the outside-touch setting below can
        // dismiss it; the 0x0b alpha keeps the white almost transparent.
        ColorDrawable colorDrawable=new ColorDrawable(0x0bffffff);
        // The view is inflated again each time, so text typed in a previous popup is not kept.
        View conentView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.edittext_pop_send,null);
        popupWindow1=new FixNPopWindow();
        popupWindow1.setContentView(conentView);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This local send is the popup's button and hides the bound field of the same name.
        EditText pinglun_ed1=conentView.findViewById(R.id.pinglun_ed);
        TextView send=conentView.findViewById(R.id.send);
        pinglun_ed1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard when the field gains focus, and hides it through
                    // the field's window token when focus leaves.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinglun_ed1.getWindowToken(), 0);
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

            @Override
            public void afterTextChanged(Editable s) {
                // The send button turns dark while there is text and grey when the field is empty.
                int length = s.length();
                if (length>0){
                    send.setTextColor(0xFF2a3448);
                }else if(length<=0){
                    send.setTextColor(0xFF999999);
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty counts whitespace-only text as content, so such text is still sent.
                if(pinglun_ed1.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"评论不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    String token=sp.getString("token","");
                    // Without a token the login screen opens; the popup and its text stay as they
                    // are.
                    if(token.isEmpty()){
                        Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }else{
                        comment(pinglun_ed1.getText().toString());
                    }
                }
            }
        });
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity however the popup is closed: outside touch, back
                // key or dismiss() after posting.
                bgAlpha(1f);
            }
        });
        popupWindow1.setTouchable(true);
        // The popup must be focusable for its EditText to receive keyboard input.
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(colorDrawable);
        // Dims the activity while the popup is shown. The dismiss listener above undoes it.
        bgAlpha(0.5f);//0.0-1.0
        popupWindow1.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }
    /**
     * 添加黑色半透明背景
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
    /**
     * Posts a comment on this topic; the popup closes and the newest comments reload only when
     * the server returns code "1", otherwise its message is shown.
     */
    private void comment(String s) {
        ApiRet apiRet=RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version",Version.PackageName(getApplicationContext()));
        map.put("token",sp.getString("token",""));
        map.put("posts_id",id);
        map.put("content",s);
        map.put("type","4");
        apiRet.getComment(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves the popup open and shows no message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            // "code" is read as a string and compared to "1".
                            if(object.getString("code").equals("1")){
                                popupWindow1.dismiss();
                                ShowToast("评论成功");
                                // Resetting page makes getCommentList fetch page 1 and replace the
                                // list, so the new comment appears. The topic header is not
                                // reloaded.
                                page=0;
                                getCommentList();
                            }else{
                                ShowToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
