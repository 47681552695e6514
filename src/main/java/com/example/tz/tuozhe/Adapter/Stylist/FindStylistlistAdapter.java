/*
 * Shows a list of designers, each row built from the same index across parallel lists. A row has
 * an avatar, name, address and price line, up to two work thumbnails, the space text and a follow
 * button. Tapping the avatar opens a profile screen with the uid, and tapping a thumbnail opens a
 * case screen with the matching html_id entry. The follow button calls Attention or Cancel
 * depending on the row's follows value, "0" or "1". Each call sends a request through
 * RetrofitUtils on an IO thread, and on a success code it updates the button on the main thread
 * and writes the new state back into follows, so the next tap makes the opposite call.
 */
package com.example.tz.tuozhe.Adapter.Stylist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查找设计师适配器
 */

public class FindStylistlistAdapter extends RecyclerView.Adapter<FindStylistlistAdapter.My> {
    private Context context;
    /**
     * Sent with every follow request. When it is empty, the follow button only shows the "请先登录"
     * toast and sends nothing.
     */
    private String token;
    private List<String>uid,head_image,nick_name,address,price,follows,space;
    /**
     * Each entry of image is itself a list of thumbnail sources for that row. The html_id entry
     * holds the case ids in the same order, so items 0 and 1 of one match items 0 and 1 of the
     * other.
     */
    private List<List>image,html_id;
    /**
     * The lists are stored as given, not copied, so follows.set in the follow callbacks also
     * changes the caller's list. uid.size() sets the row count, and the other lists must be at
     * least as long.
     */
    public FindStylistlistAdapter(Context context,List<String>uid,List<String>head_image,List<String>nick_name,List<String>address,List<String>price,List<List>image,List<String>space,List<String>follows,List<List> html_id,String token

    ) {
        this.context = context;
        this.uid=uid;
        this.head_image=head_image;
        this.nick_name=nick_name;
        this.address=address;
        this.price=price;
        this.image=image;
        this.space=space;
        this.follows=follows;
        this.html_id=html_id;
        this.token=token;
    }



    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.design_recyclerview, null);
        My holder = new My (view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final My shejishiViewHolder, final int position) {
        // All three views are made visible again before the size checks below hide some of them,
        // so a hidden state from an earlier bind of this holder is not carried over.
        shejishiViewHolder.image_one.setVisibility(View.VISIBLE);
        shejishiViewHolder.image_two.setVisibility(View.VISIBLE);
        shejishiViewHolder.image_box.setVisibility(View.VISIBLE);
        GlideUtil.displayRoundImage_head(context,head_image.get(position),shejishiViewHolder.head_image,40);
        shejishiViewHolder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                intent.putExtra("uid",uid.get(position));
                context.startActivity(intent);
            }
        });

        //关注
        shejishiViewHolder.card_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is decided from follows at click time, not at bind time. After a
                // successful call has rewritten follows[position], the same button sends the
                // opposite request. A value other than "0" or "1" sends nothing.
                if (!token.isEmpty()){
                    if (follows.get(position).equals("0")){
                        Attention(shejishiViewHolder,uid.get(position),position);
                    }else   if (follows.get(position).equals("1")){
                        Cancel(shejishiViewHolder,uid.get(position),position);
                    }
                }else {
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }


            } });


        shejishiViewHolder.user_name.setText(nick_name.get(position));//名字
        String reword=price.get(position);
        // Both "收费面议" and "价格面议" are shown as "价格面议". Any other value is shown as a
        // per-square-metre price; for example, address "X" and price "200" give "X   200/㎡".
        if (reword.equals("收费面议")||reword.equals("价格面议")){
            shejishiViewHolder.address_text.setText(address.get(position)+"   "+"价格面议");
        }else {
            shejishiViewHolder.address_text.setText(address.get(position)+"   "+price.get(position)+"/㎡");
        }
        //作品
        if (image.get(position).size()==1){
            GlideUtil.displayImage(context,String.valueOf(image.get(position).get(0)),shejishiViewHolder.image_one);
            shejishiViewHolder.image_two.setVisibility(View.INVISIBLE);
        }else if (image.get(position).size()>=2){
            GlideUtil.displayImage(context,String.valueOf(image.get(position).get(0)),shejishiViewHolder.image_one);
            GlideUtil.displayImage(context,String.valueOf(image.get(position).get(1)),shejishiViewHolder.image_two);
        }else if (image.get(position).size()==0){
            shejishiViewHolder.image_box.setVisibility(View.GONE);
        }
        //关注状态
        if (follows.get(position).equals("1")){
            shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
            shejishiViewHolder.guanzhu.setText("已关注");
        }else {
            shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#273549"));
            shejishiViewHolder.guanzhu.setText("+关注");
        }
        shejishiViewHolder.space.setText(space.get(position));
        // The thumbnail taps read html_id at index 0 and 1, the same indices used for image above,
        // so each thumbnail opens its own case.
        shejishiViewHolder.image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1=new Intent(context, Case_ParticularsOwner.class);
                intent1.putExtra("id", String.valueOf(html_id.get(position).get(0)));
                intent1.putExtra("respectively","1");
                context.startActivity(intent1);
            }
        });
        shejishiViewHolder.image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1=new Intent(context, Case_ParticularsOwner.class);
                intent1.putExtra("id", String.valueOf(html_id.get(position).get(1)));
                intent1.putExtra("respectively","1");
                context.startActivity(intent1);
            }
        });
    }

    /**
     * 关注设计师
     */
    private void Attention(final My shejishiViewHolder, String follow_id,final int position) {
        // Builds a form map of version, token and follow_id. The request runs on an IO thread and
        // its result is handled on the main thread. The server message is toasted whatever the
        // code. On code "1" the button switches to "已关注" and follows[position] becomes "1".
        // onError and onCompleted do nothing, so a failed request leaves the button and follows as
        // they were.
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map2 = new HashMap<>();
        map2.put("version", Version.PackageName(context));
        map2.put("token", token);
        map2.put("follow_id", follow_id);
        service.getAttention(map2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) { }
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // The Gson JsonObject is turned into text and reparsed with org.json.
                            // A missing "message" or "code" key throws JSONException, which is
                            // only printed, and the row stays unchanged.
                            JSONObject object=new JSONObject(jsonObject.toString());
                            String message=object.getString("message");
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                            if (object.getString("code").equals("1")){
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                                shejishiViewHolder.guanzhu.setText("已关注");
                                follows.set(position,"1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 取消关注
     */
    private void Cancel(final My shejishiViewHolder, String follow_id, final int position) {
        // Works like Attention but calls getCancelAttention. On code "1" the button returns to
        // "+关注" and follows[position] becomes "0", the same look onBindViewHolder gives a "0" row.
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map2 = new HashMap<>();
        map2.put("version", Version.PackageName(context));
        map2.put("token", token);
        map2.put("follow_id", follow_id);
        service.getCancelAttention(map2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {}
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            String message=object.getString("message");
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                            if (object.getString("code").equals("1")){
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#273549"));
                                shejishiViewHolder.guanzhu.setText("+关注");
                                follows.set(position,"0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Row count comes from uid alone.
        return uid.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the
        // position it was created for and creates a new holder for each distinct position.
        return position;
    }

    /**
     * Keeps references to the row's views, found once when the layout is inflated.
     */
    class My extends RecyclerView.ViewHolder {
        private ImageView head_image;
        private TextView user_name;
        private TextView address_text;
        private TextView price;
        private ImageView image_one;
        private ImageView image_two;
        private TextView space;
        private LinearLayout image_box;
        private CardView card_guanzhu;
        private TextView guanzhu;

        public My(View itemView) {
            super(itemView);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            address_text = (TextView)itemView.findViewById(R.id.address_text);
            price=(TextView)itemView.findViewById(R.id.price);
            image_one=(ImageView) itemView.findViewById(R.id.image_one);
            image_two=(ImageView)itemView.findViewById(R.id.image_two);
            space = (TextView) itemView.findViewById(R.id.space);
            image_box=(LinearLayout) itemView.findViewById(R.id.image_box);
            card_guanzhu=(CardView) itemView.findViewById(R.id.card_guanzhu);
            guanzhu=(TextView) itemView.findViewById(R.id.guanzhu);
        }
    }


}
