package com.example.tz.tuozhe.Activity.Address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Address.AllAddressAdapter;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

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
 * Every city; the one tapped goes back to the caller as result 1 with "address".
 */
public class AllAddressActivity extends BaseActivity {
    private RecyclerView address_recycler;
    private List<String> address = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cases_activity_all_address);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.act_title)).setText("选择城市");
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        address_recycler = findViewById(R.id.address_recycler);
        address_recycler.setLayoutManager(new LinearLayoutManager(this));
        getData();
    }

    /**
     * Loads the city list once. Each response clears the list and builds a new adapter over it, so
     * a tapped position always indexes the list that adapter shows.
     */
    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        apiRet.getAllAddress(map)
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
                        // Cleared first so that a second emission replaces the cities instead of
                        // adding duplicates.
                        address.clear();
                        // A malformed entry ends the loop, but the cities read before it are still
                        // shown.
                        try {
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                address.add(array.getJSONObject(i).getString("cityname"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AllAddressAdapter adapter = new AllAddressAdapter(AllAddressActivity.this, address);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent();
                                // The caller reads result code 1 and the "address" extra, so both
                                // sides must agree on them.
                                intent.putExtra("address", address.get(position));
                                setResult(1, intent);
                                finish();
                            }

                            // Only the single-position callback is used here; the checkbox variant
                            // does nothing.
                            @Override
                            public void onItemClick(View view, int position, List<CheckBox> views) {
                            }
                        });
                        address_recycler.setAdapter(adapter);
                    }
                });
    }
}
