/*
 * Lists the users the current user follows, one row per entry of parallel lists. Each row shows an
 * avatar, name, intro and follow button. Tapping the avatar opens either the owner page or the
 * designer page, depending on user type. Tapping the button flips the stored follow state and the
 * icon at once, then sends a follow or unfollow request with the saved token.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.HomePager.OwnerActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的关注页面
 */

public class GuanZhuAdapter extends RecyclerView.Adapter<GuanZhuAdapter.My> {

    private List<String> image;
    private List<String> name;
    private List<String> id;
    /**
     * Follow state per row: "1" means followed and "2" means not followed. Clicks update this list
     * in place, so a rebound row shows the latest state.
     */
    private List<String> isguan;
    private List<String> message;
    /**
     * "1" opens OwnerActivity and "2" opens PullToRefreshStickActivity; any other value makes an
     * avatar tap do nothing.
     */
    private List<String> user_type;      //判断是设计师还是业主

    private Context context;
    /**
     * This field is filled in onBindViewHolder, and Attention and Cencel read the token from it.
     * They therefore rely on at least one row having been bound.
     */
    private SharedPreferences data;

    public GuanZhuAdapter(Context context, List<String> image, List<String> name, List<String> isguan, List<String> id, List<String> message, List<String> user_type) {
        this.context = context;
        this.image = image;
        this.name = name;
        this.isguan = isguan;
        this.id = id;
        this.message = message;
        this.user_type = user_type;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its root gets default layout params from the
        // RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.guanzhu, null);
        return new My(inflate);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Fetched on every bind; the same "DATA" preferences are returned each time.
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        //图片
        GlideUtil.displayRoundImage_head(context, image.get(position), holder.head_image, 40);
        //判断是否关注
        if (isguan.get(position).equals("2")) {
            // A value other than "1" or "2" leaves the button background as the recycled view had
            // it.
            holder.attention.setBackgroundResource(R.drawable.attention);
        } else if (isguan.get(position).equals("1")) {
            holder.attention.setBackgroundResource(R.drawable.cencelattention);
        }

        holder.stylist_name.setText(name.get(position));
        holder.message_text.setText(message.get(position));

        //图片访问
        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是业主就进入业主中心，如果是设计师就进入设计师中心
                if (user_type.get(position).equals("1")) {
                    // The uid extra is the same id the follow requests use. FLAG_ACTIVITY_NEW_TASK
                    // allows starting from a non-Activity context.
                    Intent intent = new Intent(context, OwnerActivity.class);
                    intent.putExtra("uid", id.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    //点击图片进入人的详情
                } else if (user_type.get(position).equals("2")) {
                    Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                    intent.putExtra("uid", id.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    //点击图片进入人的详情
                }
            }
        });
        //点击关注
        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the stored state switch as soon as the request is sent, not when
                // the server answers. A second tap therefore sends the opposite request.
                if (isguan.get(position).equals("2")) {
                    Attention(id.get(position));
                    holder.attention.setBackgroundResource(R.drawable.cencelattention);
                    isguan.set(position, "1");      //1 是关注 2未关注
                } else if (isguan.get(position).equals("1")) {
                    Cencel(id.get(position));
                    holder.attention.setBackgroundResource(R.drawable.attention);
                    isguan.set(position, "2");      //1 是关注 2未关注
                }
            }
        });
    }

    /**
     * 关注
     */
    private void Attention(String uid) {
        // The request map carries the app package name, the stored token, and the target user's
        // id. If no token has been saved, the token is an empty string.
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid);
        // The network call runs on the io scheduler and its callbacks run on the main thread. All
        // three callbacks are empty, so the result changes neither the row nor the list.
        apiRet.getAttention(map).observeOn(AndroidSchedulers.mainThread())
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

                    }
                });
    }

    /**
     * 取消关注
     */
    private void Cencel(String uid) {
        // Builds the same three parameters as Attention but calls the cancel endpoint. Its result
        // is likewise ignored.
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid);
        apiRet.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread())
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

                    }
                });
    }


    @Override
    public int getItemCount() {
        // The id list sets the row count, so every other list must be at least as long.
        return id.size();
    }

    /**
     * Holds the four views of one row, looked up once when the row is inflated.
     */
    class My extends RecyclerView.ViewHolder {
        private ImageView head_image;
        private ImageView attention;
        private TextView stylist_name;
        private TextView message_text;

        public My(View v) {
            super(v);
            head_image = (ImageView) v.findViewById(R.id.head_image);                 //头像
            attention = (ImageView) v.findViewById(R.id.attention);                   //关注
            stylist_name = (TextView) v.findViewById(R.id.stylist_name);              //名字
            message_text = (TextView) v.findViewById(R.id.message_text);              //简介
        }
    }
}
