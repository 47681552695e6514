/*
 * Shows the profile of one user (address, role, sex and intro) for the uid taken from the "id"
 * argument, fetched once from getUserData when the view is created. newInstance supplies an empty
 * Bundle, so "id" must be put into the fragment's arguments before the view is created, or uid
 * stays null.
 */
package com.example.tz.tuozhe.View.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Owner_Image_Fragment extends Fragment {
    private SharedPreferences data;
    private String uid;
    private TextView address,user_type,sex,intro;
    public static Owner_Image_Fragment newInstance() {
        Bundle args = new Bundle();
        Owner_Image_Fragment fragment = new Owner_Image_Fragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_owner_image,null);
        initview(rootView);
        return rootView;
    }
    private void initview(View rootView){
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        address = rootView.findViewById(R.id.address);
        user_type = rootView.findViewById(R.id.user_type);
        sex = rootView.findViewById(R.id.sex);
        intro = rootView.findViewById(R.id.intro);
        // uid is read only while the fragment is attached; otherwise it stays null and is sent as
        // such.
        if (isAdded()) {
            Bundle bundle = getArguments();
            uid = bundle.getString("id");
        }
        getData();
    }
    private void getData(){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version",Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("uid",uid);
        apiRet.getUserData(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONObject data = jsonObject1.getJSONObject("data");
                    address.setText("地点："+data.getString("address"));
                    // A user_type of "1" shows the owner label, and any other value shows the
                    // designer label.
                    if (data.getString("user_type").equals("1")){
                        user_type.setText("身份：业主");
                    }else {
                        user_type.setText("身份：设计师");
                    }
                    String sexstr = data.getString("sex");
                    // Only "1" shows the male label; "2" and every other value show the female
                    // label.
                    if (sexstr.equals("1")){
                        sex.setText("性别：男");
                    }else if (sexstr.equals("2")){
                        sex.setText("性别：女");
                    }else {
                        sex.setText("性别：女");
                    }
                    intro.setText(data.getString("intro"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
