package com.example.tz.tuozhe.shop.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Message.Message_item;
import com.example.tz.tuozhe.Adapter.MessageA.MessageAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

/**
 * 我的消息: the system notices row, then the user's messages, paged. A tap opens a message by its
 * type and marks it read (MessageAdapter does both); the delete button of a swiped row deletes it.
 */
public class MyNewsActivity extends BaseActivity implements Message_item {
    private SmartRefreshLayout toload;
    private RecyclerView recycler;
    private MessageAdapter adapter;
    private SharedPreferences data;
    /**
     * The 1-based page asked for last; load-more adds to it and a failed or empty page steps it
     * back.
     */
    private int page = 1;
    /**
     * These eight lists run in parallel: index i of each belongs to the same message, so every
     * add, clear and remove touches all of them together.
     */
    private List<String> message_status = new ArrayList<>();
    private List<String> head_list = new ArrayList<>();
    private List<String> message_title = new ArrayList<>();
    private List<String> message_content = new ArrayList<>();
    private List<String> message_time = new ArrayList<>();
    private List<String> message_id = new ArrayList<>();
    private List<String> message_type = new ArrayList<>();
    private List<String> source_id = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_my_news);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // The token comes from the "DATA" preferences; with none saved an empty token is sent.
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ((TextView) findViewById(R.id.act_title)).setText("消息");
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toload = (SmartRefreshLayout) findViewById(R.id.toload);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull to refresh starts over at page 1, which also clears the lists and
                // rebuilds the adapter.
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page += 1;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        api.getMessageList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page does not count as loaded, so the next load-more asks for
                        // it again; page never drops below 1.
                        if (page > 1) {
                            page -= 1;
                        }
                        // Both are finished, since either gesture may have started this request.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        toload.finishRefresh();
                        toload.finishLoadmore();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            // The code is read as a string, so org.json coerces a numeric 1 to "1"
                            // as well.
                            if (!object.getString("code").equals("1")) {
                                ShowToast(object.getString("message"));
                                return;
                            }
                            JSONObject d = object.getJSONObject("data");
                            JSONArray array = d.getJSONArray("lists");
                            // Page 1 replaces everything. An empty later page means the end, so
                            // page goes back to the last page that had rows.
                            if (page == 1) {
                                message_status.clear();
                                head_list.clear();
                                message_title.clear();
                                message_content.clear();
                                message_time.clear();
                                message_id.clear();
                                message_type.clear();
                                source_id.clear();
                            } else if (array.length() == 0) {
                                page -= 1;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                message_status.add(obj.getString("status"));
                                head_list.add(obj.getString("avatar"));
                                message_title.add(obj.getString("title"));
                                message_content.add(obj.getString("content"));
                                message_time.add(obj.getString("creatime"));
                                message_id.add(obj.getString("id"));
                                message_type.add(obj.getString("type"));
                                source_id.add(obj.getString("source_id"));
                            }
                            // The adapter is rebuilt on page 1, so the notices row picks up the
                            // new title, time and notification state; later pages only notify the
                            // adapter.
                            if (page == 1 || adapter == null) {
                                // "1" when the user allows notifications for the app, else "0".
                                String status = NotificationManagerCompat.from(MyNewsActivity.this).areNotificationsEnabled() ? "1" : "0";
                                adapter = new MessageAdapter(MyNewsActivity.this, status, d.getString("title"), d.getString("creatime"),
                                        message_status, head_list, message_title, message_content, message_time, message_id, message_type, source_id);
                                // This activity receives the delete button's clicks through
                                // onClickDeleteItem.
                                adapter.onDeleteItem(MyNewsActivity.this);
                                recycler.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The delete button of a swiped row: type 1 deletes the message on the server.
     */
    @Override
    public void onClickDeleteItem(final String id, int position) {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("type", "1");
        map.put("id", id);
        api.getMessageOperation(map)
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
                            // The server's message shows whether or not the delete worked.
                            ShowToast(object.getString("message"));
                            // The row is found by id, not by position, because a refresh or
                            // another delete may have moved it while the call ran; if the id is
                            // gone, nothing is removed.
                            int index = message_id.indexOf(id);
                            if (object.getString("code").equals("1") && index >= 0) {
                                message_status.remove(index);
                                head_list.remove(index);
                                message_title.remove(index);
                                message_content.remove(index);
                                message_time.remove(index);
                                message_id.remove(index);
                                message_type.remove(index);
                                source_id.remove(index);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
