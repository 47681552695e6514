/*
 * Shows a contact-style card for the user inside a fragment. It builds the same user-data request
 * as the profile card from token and uid in the "DATA" preferences, plus the installed version. On
 * reply it fills the avatar, nickname, address, login name, intro and a QR code of the share link.
 * The network call runs on an IO thread, and the views are updated on the main thread.
 */
package com.example.tz.tuozhe.Activity.Sty;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Activity.Zxing.encode.CodeCreator;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GerenTwo_fragment extends Fragment {
    private ImageView erweima;
    private ImageView head_iamge;
    private TextView name;
    private TextView address;
    private TextView mobile;
    private TextView intro;
    private SharedPreferences data;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.gerentwofragment,null);
        initview(view);
        return view;
    }
    /**
     * Binds every view and loads preferences before getData, because the request and its callback
     * use both.
     */
    private void initview(View view) {
        data  =getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        head_iamge = (ImageView) view.findViewById(R.id.head_iamge);
        name = (TextView) view.findViewById(R.id.name);
        address = (TextView) view.findViewById(R.id.address);
        mobile = (TextView) view.findViewById(R.id.mobile);
        intro = (TextView) view.findViewById(R.id.intro);
        erweima = (ImageView) view.findViewById(R.id.erweima);
        getData();
    }

    /**
     * Sends version, token and uid, with empty strings when a value is not stored. A failed
     * request leaves the card unfilled.
     */
    private void getData() {

        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("uid", data.getString("uid",""));
        appService.getUserData(map)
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
                    public void onNext(JsonObject response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            GlideUtil.displayRoundImage_head(getActivity(),data.getString("avatar"),head_iamge,64);
                            name.setText(data.getString("nick_name"));
                            address.setText(data.getString("address"));
                            // The "mobile" view shows the account's "login_name" value.
                            mobile.setText(data.getString("login_name"));
                            intro.setText(data.getString("intro"));
                            // The QR code size comes from the ImageView's current width and
                            // height, read when the reply arrives.
                            Bitmap bitmap = CodeCreator.createQRCode(data.getString("share_links"),erweima.getWidth(),erweima.getHeight(),null);
                            erweima.setImageBitmap(bitmap);
                        } catch (JSONException | WriterException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
