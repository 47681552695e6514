/*
 * Shows a user profile card inside a fragment. On view creation it reads token and uid from the
 * "DATA" preferences, requests the user's data with them and the installed version, and fills the
 * views when the reply arrives. The background, avatar, nickname, days joined, case, circle and
 * follower counts are shown. A QR code is built from the share link. The request runs on an IO
 * thread and the views are updated on the main thread.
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

import com.bumptech.glide.Glide;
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

public class GerenOne_fragment extends Fragment {

    private ImageView erweima;
    private ImageView bg_image;
    private ImageView tou_iamge;
    private TextView name;
    private TextView shijian;
    private TextView case_count;
    private TextView forum_count;
    private TextView fensi_count;
    private SharedPreferences data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gerenonefragment, null);
        initview(view);
        return view;
    }

    /**
     * Finds all views before getData, so the response callback never meets an unbound field. The
     * preferences are read here because getData needs them.
     */
    private void initview(View view) {
        data  =getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        bg_image = (ImageView) view.findViewById(R.id.bg_image);
        tou_iamge = (ImageView) view.findViewById(R.id.tou_iamge);
        name = (TextView) view.findViewById(R.id.name);
        shijian = (TextView) view.findViewById(R.id.shijian);
        case_count = (TextView) view.findViewById(R.id.case_count);
        forum_count = (TextView) view.findViewById(R.id.forum_count);
        fensi_count = (TextView) view.findViewById(R.id.fensi_count);
        erweima = (ImageView) view.findViewById(R.id.erweima);
        getData();
    }

    /**
     * Sends version, token and uid, with empty strings when a value is not stored. A failed
     * request leaves the views as the layout drew them.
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
                        // The reply can arrive after the fragment has left its activity. Returning
                        // here avoids calling Glide and the helpers with a null context.
                        if (getActivity() == null) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            Glide.with(getActivity()).load(data.getString("background_image")).into(bg_image);
                            GlideUtil.displayRoundImage_head(getActivity(),data.getString("avatar"),tou_iamge,64);
                            name.setText(data.getString("nick_name"));
                            // Prefixes the server's day count with fixed text, e.g. a "days_num"
                            // of 12 is shown inside "入驻【设计灵感】12天".
                            shijian.setText("入驻【设计灵感】"+data.getString("days_num")+"天");
                            case_count.setText(data.getString("case_num"));
                            forum_count.setText(data.getString("circle_num"));
                            fensi_count.setText(data.getString("follower_count"));
                            // The QR code is generated at the ImageView's current width and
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
