/*
 * Binds a list of DesignEntity records into RecyclerView rows, each showing an avatar, nick name,
 * space text, the guanzhu follow toggle and up to three case thumbnails with a count badge.
 * onBindViewHolder fills a row from its entity and wires the clicks: the row opens
 * PullToRefreshStickActivity with the entry's uid, each thumbnail opens Case_ParticularsOwner with
 * its case id, and guanzhu either opens LoginActivity or calls Attention2 or Cancel2. Those two
 * send the stored token and the row's uid through Retrofit, then show the server message on the
 * main thread. When the reply's code is "1", they restyle guanzhu and write the new follows value
 * back into the list, so later binds match.
 */
package com.example.tz.tuozhe.Adapter.Stylist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.entity.DesignEntity;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StylistlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: getItemCount and every bind read it directly, and Attention2
     * and Cancel2 write follows back into its entries.
     */
    private List<DesignEntity> uid;
    /**
     * Preferences file "DATA"; only its "token" key is read here, and a missing or empty token
     * counts as logged out.
     */
    private SharedPreferences data;
    public static final int HAS_STICKY_VIEW = 3;
    public static final int NONE_STICKY_VIEW = 4;

    public StylistlistAdapter(Context context, List<DesignEntity> uid) {
        this.context = context;
        this.uid = uid;
        data = context.getSharedPreferences("DATA",Context.MODE_PRIVATE);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, whatever viewType is. Inflating with a null
        // parent drops the root's layout_ attributes from the XML, and the layout manager supplies
        // default layout params instead.
        View view = View.inflate(context, R.layout.design_recyclerview_new, null);
        return new StylistViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever builds StylistViewHolder.
        final StylistViewHolder viewHolder = (StylistViewHolder) holder;
        final DesignEntity style = uid.get(position);
        GlideUtil.displayRoundImage_head(context, style.getAvatar(), viewHolder.head_image, 50);
        viewHolder.name.setText(style.getNick_name());
        viewHolder.address.setText(style.getSpace());
        // Any follows value other than 0 counts as followed; for example, 1 and 2 both give the
        // grey label. Both branches set background, colour and text, so a recycled row never keeps
        // the previous row's style.
        if (style.getFollows() == 0){
            viewHolder.guanzhu.setBackgroundResource(R.drawable.shape_theme);
            viewHolder.guanzhu.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.guanzhu.setText("+关注");
        }else {
            viewHolder.guanzhu.setBackgroundResource(R.drawable.shape_e5e5e5);
            viewHolder.guanzhu.setTextColor(context.getResources().getColor(R.color.hui2));
            viewHolder.guanzhu.setText("已关注");
        }
        viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getString with a "" default plus isEmpty treats both a missing and an empty
                // token as logged out; such a tap opens LoginActivity and sends nothing to the
                // server.
                if (data.getString("token","").isEmpty()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else {
                    // This reads style's follows at click time, not at bind time. After a
                    // successful Attention2 sets follows to 1 on the entry at position, a second
                    // tap on an unchanged list goes to Cancel2 instead.
                    if (style.getFollows() == 0){
                        Attention2(viewHolder, position);
                    }else {
                        Cancel2(viewHolder, position);
                    }
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                intent.putExtra("uid", uid.get(position).getUid());
                context.startActivity(intent);
            }
        });
        // getCaseX() must return a non-null list here and in the checks below. An empty list hides
        // the whole layout_zuopin block with GONE, which frees its space.
        if (style.getCaseX().size() == 0){
            viewHolder.layout_zuopin.setVisibility(View.GONE);
        }else {
            viewHolder.layout_zuopin.setVisibility(View.VISIBLE);
        }

        // Slots photo1 to photo3 show cases 0 to 2 in list order. A slot with no case becomes
        // INVISIBLE, so the filled thumbnails keep their places; with two cases, photo1 and photo2
        // show and photo3 leaves an empty gap.
        if (style.getCaseX().size() > 0){
            GlideUtil.displayImage(context, style.getCaseX().get(0).getLogo(), viewHolder.photo1);
            viewHolder.photo1.setVisibility(View.VISIBLE);
            viewHolder.photo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Case_ParticularsOwner.class);
                    intent.putExtra("id",style.getCaseX().get(0).getId());
                    intent.putExtra("respectively","1");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity, for example an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else {
            viewHolder.photo1.setVisibility(View.INVISIBLE);
        }
        if (style.getCaseX().size() > 1){
            GlideUtil.displayImage(context, style.getCaseX().get(1).getLogo(), viewHolder.photo2);
            viewHolder.photo2.setVisibility(View.VISIBLE);
            viewHolder.photo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Case_ParticularsOwner.class);
                    intent.putExtra("id",style.getCaseX().get(1).getId());
                    intent.putExtra("respectively","1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else {
            viewHolder.photo2.setVisibility(View.INVISIBLE);
        }
        if (style.getCaseX().size() > 2){
            GlideUtil.displayImage(context, style.getCaseX().get(2).getLogo(), viewHolder.photo3);
            viewHolder.photo3.setVisibility(View.VISIBLE);
            viewHolder.photo3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Case_ParticularsOwner.class);
                    intent.putExtra("id",style.getCaseX().get(2).getId());
                    intent.putExtra("respectively","1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else {
            viewHolder.photo3.setVisibility(View.INVISIBLE);
        }
        // The badge shows the total case count, not the number beyond three. With five cases it
        // reads "+5" next to three visible thumbnails, and with three or fewer cases it is GONE.
        if (style.getCaseX().size() > 3){
            viewHolder.tv_num.setText("+" + style.getCaseX().size());
            viewHolder.tv_num.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_num.setVisibility(View.GONE);
        }
    }
    /**
     * Sends a follow request for the entry at position. The request map carries the value from
     * Version.PackageName, the stored token and the entry's uid as follow_id. The holder is passed
     * in so the reply can restyle the same row's guanzhu.
     */
    private void Attention2(final StylistViewHolder shejishiViewHolder, final int position){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token",""));
        map.put("follow_id", uid.get(position).getUid());
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers the reply where the Toast and view changes are allowed.
        appService.getAttention(map).observeOn(AndroidSchedulers.mainThread())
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
                            // Gson's JsonObject is re-serialised and parsed by org.json so that
                            // getString can be used. If message or code is absent, getString
                            // throws JSONException, which skips the update and only prints the
                            // trace.
                            JSONObject object = new JSONObject(jsonObject.toString());
                            String message = object.getString("message");
                            // The server's message is shown whether or not the request succeeded.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // Only a code of "1" counts as success. Guanzhu then gets the grey
                            // followed style, and follows becomes 1, so a rebind and the next tap
                            // both see the followed state.
                            if (object.getString("code").equals("1")){
                                shejishiViewHolder.guanzhu.setBackgroundResource(R.drawable.shape_e5e5e5);
                                shejishiViewHolder.guanzhu.setTextColor(context.getResources().getColor(R.color.hui2));
                                shejishiViewHolder.guanzhu.setText("已关注");
                                uid.get(position).setFollows(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors Attention2 but calls getCancelAttention with the same version, token and follow_id
     * parameters.
     */
    private void Cancel2(final StylistViewHolder shejishiViewHolder, final int position){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token",""));
        map.put("follow_id", uid.get(position).getUid());
        appService.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread())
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
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // On code "1" it restores the themed follow style and sets follows
                            // back to 0, so the next tap on this row calls Attention2 again.
                            if (object.getString("code").equals("1")){
                                shejishiViewHolder.guanzhu.setBackgroundResource(R.drawable.shape_theme);
                                shejishiViewHolder.guanzhu.setTextColor(context.getResources().getColor(R.color.white));
                                shejishiViewHolder.guanzhu.setText("+关注");
                                uid.get(position).setFollows(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        return uid.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, so each bind reuses them without
     * calling findViewById again.
     */
    private class StylistViewHolder extends RecyclerView.ViewHolder{
        ImageView head_image;
        TextView name;//设计师名字
        TextView address;//设计师地址
        TextView guanzhu;//关注按钮
        ImageView photo1,photo2,photo3;//案例图片1-3；
        TextView tv_num;//案例数字
        View layout_zuopin;


        public StylistViewHolder(View itemView) {
            super(itemView);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
            photo1 = (ImageView) itemView.findViewById(R.id.photo1);
            photo2 = (ImageView) itemView.findViewById(R.id.photo2);
            photo3 = (ImageView) itemView.findViewById(R.id.photo3);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            layout_zuopin = itemView.findViewById(R.id.layout_zuopin);
        }
    }
}
