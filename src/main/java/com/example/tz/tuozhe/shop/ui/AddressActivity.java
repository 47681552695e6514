/*
 * Shows the user's saved shipping addresses and returns the tapped one to the caller.
 * AddressActivity_ViewBinding fills in the views when ButterKnife.bind runs. getData fetches the
 * list on create, and again whenever AddAddressActivity finishes with result 1. Each successful
 * response rebuilds the adapter and shows either the list or the empty layout. Picking a row puts
 * the Address into the result Intent under "data", sets result 1 and finishes.
 */
package com.example.tz.tuozhe.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.adapter.AddressListAdapter;
import com.example.tz.tuozhe.shop.bean.Address;
import com.example.tz.tuozhe.shop.view.SwipeItemLayout;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class AddressActivity extends BaseActivity {

    // Views and click handlers are bound by AddressActivity_ViewBinding
    TextView actTitle;
    RecyclerView addressRecycler;
    TextView textAddAddress;
    LinearLayout layoutEmpty;
    AddressListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        StatusBarCompat.setStatusBarColor(AddressActivity.this, this.getResources().getColor(R.color.white));
        // ButterKnife resolves AddressActivity_ViewBinding for this class, which sets the four
        // view fields and attaches the click handlers. initVview and getData must therefore come
        // after this call.
        ButterKnife.bind(this);
        initVview();
        getData();
    }

    private void getData() {
        // Only version and uid are sent; the uid from TzApp identifies the user.
        Map<String, String> map = new HashMap<>();
        map.put("version", TzApp.getVersion());
        map.put("uid", TzApp.getUid());

        ApiClient.getInstance().addressList(map, new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the empty layout, even if a list was showing before.
                e.printStackTrace();
                addressRecycler.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    if (object.getInt("code") == 1) {
                        List<Address> list = new ArrayList<>();
                        // An empty "data" string means no addresses; any other value must be a
                        // JSON array, or getJSONArray throws. If "data" is absent, getString also
                        // throws, and the catch below leaves the views as they were.
                        if(!TextUtils.isEmpty(object.getString("data"))){
                            JSONArray jsonArray = object.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is taken as its JSON text and mapped to Address by
                                // Gson.
                                list.add(new Gson().fromJson(jsonArray.getString(i), Address.class));
                            }
                        }
                        // The layout manager, touch listener and adapter are set on every
                        // successful load, including reloads after an address is added.
                        addressRecycler.setLayoutManager(new LinearLayoutManager(AddressActivity.this));
                        addressRecycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(AddressActivity.this));
                        adapter = null;
                        adapter = new AddressListAdapter(AddressActivity.this, list);
                        // Tapping an address ends this screen with result 1 and the chosen Address
                        // under the "data" extra.
                        adapter.setListener(address -> {
                            Intent intent = new Intent();
                            intent.putExtra("data", address);
                            AddressActivity.this.setResult(1, intent);
                            AddressActivity.this.finish();
                        });
                        addressRecycler.setAdapter(adapter);

                        // An empty list, whether it came from "" or from an empty array, shows
                        // layoutEmpty instead of the RecyclerView.
                        if (list.size() == 0) {
                            addressRecycler.setVisibility(View.GONE);
                            layoutEmpty.setVisibility(View.VISIBLE);
                        } else {
                            layoutEmpty.setVisibility(View.GONE);
                            addressRecycler.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A code other than 1 is handled the same way as an empty list.
                        addressRecycler.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initVview() {
        actTitle.setText("收货地址");
    }

    /**
     * The binding routes clicks on both text_add_address and share here. Only text_add_address has
     * a case, which opens AddAddressActivity with request code 1.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_add_address:
                startActivityForResult(new Intent(AddressActivity.this, AddAddressActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: request code 1 from onViewClicked and result code 1 from a
        // successful save. Backing out of AddAddressActivity leaves the default canceled result,
        // so no reload happens.
        if (requestCode == 1 && resultCode == 1) {
            getData();
        }
    }
}
