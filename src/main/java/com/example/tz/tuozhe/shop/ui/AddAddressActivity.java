/*
 * Form screen that collects a consignee name, a mobile number, a region and a detailed address,
 * and submits them as a new shipping address. The region is not typed in. Tapping its field hides
 * the keyboard and shows an AddressPickerView, whose confirm callback writes the chosen text back
 * and hides the picker. Submitting checks the fields in a fixed order and shows the first failure
 * as a message; the request is sent only when every check passes. A response with code 1 sets
 * result 1 and finishes, which AddressActivity takes as the signal to reload its list.
 */
package com.example.tz.tuozhe.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.SoftInputUtil;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.shop.ApiClient;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.ywp.addresspickerlib.AddressPickerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_address)
    TextView edAddress;
    @BindView(R.id.ed_location)
    EditText edLocation;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.text_add_address)
    TextView textAddAddress;
    @BindView(R.id.apv_address)
    AddressPickerView apvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        StatusBarCompat.setStatusBarColor(AddAddressActivity.this, this.getResources().getColor(R.color.white));
        // Binding must run after setContentView, so the annotated views exist, and before
        // initVview, which uses actTitle and apvAddress.
        ButterKnife.bind(this);
        initVview();
    }

    private void initVview() {
        actTitle.setText("添加新地址");

        /**
         * 设置地址回调
         */
        apvAddress.setOnAddressPickerSure((address, provinceCode, cityCode, districtCode) -> {
            edAddress.setText(address);
            apvAddress.setVisibility(View.GONE);
        });
    }

    @OnClick({R.id.ed_address, R.id.text_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ed_address:
                // The keyboard is hidden first so it does not cover the picker once it becomes
                // visible.
                SoftInputUtil.hideSoftInput(AddAddressActivity.this, view);
                apvAddress.setVisibility(View.VISIBLE);
                break;
            case R.id.text_add_address:
                // Checks stop at the first failure, so each tap shows at most one message. For
                // example, with an empty name the phone is never checked.
                if(TextUtils.isEmpty(edName.getText().toString().trim())){
                    Tools.showInfo(AddAddressActivity.this,"请输入收货人！");
                }else if(TextUtils.isEmpty(edPhone.getText().toString().trim())){
                    Tools.showInfo(AddAddressActivity.this,"请输入收货人手机号！");
                }else if(!Tools.isMobileNum(edPhone.getText().toString().trim())){
                    Tools.showInfo(AddAddressActivity.this,"手机号输入错误！");
                }else if(TextUtils.isEmpty(edAddress.getText().toString().trim())){
                    Tools.showInfo(AddAddressActivity.this,"请输入所在地区！");
                }else if(TextUtils.isEmpty(edLocation.getText().toString().trim())){
                    Tools.showInfo(AddAddressActivity.this,"请输入详细地址！");
                }else{
                    Map<String,String> map = new HashMap<>();
                    map.put("version", TzApp.getVersion());
                    map.put("uid", TzApp.getUid());
                    map.put("name", edName.getText().toString().trim());
                    map.put("mobile", edPhone.getText().toString().trim());
                    // Region and detail go out as one field joined by a single space. For example,
                    // region "A B C" and detail "Room 1" become "A B C Room 1".
                    map.put("address", edAddress.getText().toString().trim()
                            + " " + edLocation.getText().toString().trim());
                    // version and uid come from TzApp; ApiClient sends the request and delivers
                    // the parsed response to onNext.
                    ApiClient.getInstance().address(map, new Observer<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a request failure only the stack trace is printed. The form stays
                            // open with its input, and no message is shown.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            try {
                                JSONObject object = new JSONObject(jsonObject.toString());
                                // Any code other than 1 keeps the form open. A response without a
                                // code throws JSONException, which is only logged.
                                if(object.getInt("code") == 1){
                                    // Result code 1 with no data is exactly what
                                    // AddressActivity.onActivityResult tests for before calling
                                    // getData again.
                                    AddAddressActivity.this.setResult(1);
                                    AddAddressActivity.this.finish();
                                    Tools.showInfo(AddAddressActivity.this,"地址保存成功");
                                }else{
                                    Tools.showInfo(AddAddressActivity.this,"地址保存失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker, and only leaves the screen once the picker is hidden.
        if (apvAddress != null && apvAddress.getVisibility() == View.VISIBLE) {
            apvAddress.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
