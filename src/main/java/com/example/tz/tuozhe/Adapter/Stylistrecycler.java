/*
 * Shows designer cards, each with an avatar, a name, a location and price line, a space label, up
 * to two case images and a follow button, all read from parallel lists at the same position.
 * Tapping the avatar opens that user's page, and tapping an image opens the matching case page.
 * The follow button either goes to login or calls the follow or unfollow API. On a successful
 * reply, Attention2 and Cancel2 restyle the button and write the new state into follows, which
 * both onBindViewHolder and the click handler read, so the row stays consistent when it is
 * rebound.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Stylistrecycler extends RecyclerView.Adapter<Stylistrecycler.My> {

    private Context context;
    private List<String> uid;
    private List<String> head_image;
    private List<String> nick_name;
    private List<String> address;
    private List<String> price;
    /**
     * One inner list of image URLs per row. html_id holds the matching case ids, so
     * html_id.get(position).get(i) must exist for each image i that is shown.
     */
    private List<List> image;
    private List<String> space;
    /**
     * Holds "1" for followed and "0" for not followed. The follow calls write to this list, and
     * since it is the caller's list rather than a copy, the caller sees those changes too.
     */
    private List<String> follows;
    private List<List> html_id;
    /**
     * The "DATA" preferences file, assigned in onCreateViewHolder. It is used only in click
     * handlers and in the requests they start, which exist only after a holder has been created,
     * so it is set by then.
     */
    private SharedPreferences data;

    public Stylistrecycler(Context context, List<String> uid, List<String> head_image, List<String> nick_name, List<String> address, List<String> price, List<List> image, List<String> space, List<String> follows, List<List> html_id) {
        this.context = context;
        this.uid = uid;
        this.head_image = head_image;
        this.nick_name = nick_name;
        this.address = address;
        this.price = price;
        this.image = image;
        this.space = space;
        this.follows = follows;
        this.html_id = html_id;

    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_recyclerview, parent, false);
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Visibility is reset because holders are recycled and an earlier bind may have hidden
        // image_two or image_box.
        holder.image_box.setVisibility(View.VISIBLE);
        holder.image_one.setVisibility(View.VISIBLE);
        holder.image_two.setVisibility(View.VISIBLE);
        GlideUtil.displayRoundImage_head(context, head_image.get(position), holder.head_image, 50);
        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                intent.putExtra("uid", uid.get(position));
                context.startActivity(intent);
            }
        });
        // Only "1" draws the grey "已关注" style; any other value gets the dark "+关注" style.
        if (follows.get(position).equals("1")) {
            holder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
            holder.guanzhu.setText("已关注");
        } else {
            holder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#273549"));
            holder.guanzhu.setText("+关注");
        }
        holder.card_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or absent token means the user is not logged in, so the tap opens the
                // login screen. With a token, "0" follows and "1" unfollows, and any other value
                // does nothing.
                if(!(data.getString("token","").isEmpty())){
                    if(follows.get(position).equals("0")){
                        Attention2(holder,position);
                    }else if(follows.get(position).equals("1")){
                        Cancel2(holder,position);
                    }
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holder.user_name.setText(nick_name.get(position));
        String s = price.get(position);
        // The per-square-metre suffix is left off only for the negotiable-price text. For example,
        // address "X" and price "300" give "X  |  300/㎡".
        if (s.equals("价格面议")) {
            holder.address_text.setText(address.get(position) + "  |  " + s);
        } else {
            holder.address_text.setText(address.get(position) + "  |  " + s + "/㎡");
        }
        // Only the first two URLs are used. A single image hides image_two but keeps its space,
        // two or more images fill both slots, and none removes the whole box.
        if (image.get(position).size() == 1) {
            GlideUtil.displayImage(context, String.valueOf(image.get(position).get(0)), holder.image_one);
            holder.image_two.setVisibility(View.INVISIBLE);
        } else if (image.get(position).size() >= 2) {
            GlideUtil.displayImage(context, String.valueOf(image.get(position).get(0)), holder.image_one);
            GlideUtil.displayImage(context, String.valueOf(image.get(position).get(1)), holder.image_two);
        } else if (image.get(position).size() == 0) {
            // image_box is set to GONE here and made visible again at the start of each bind.
            holder.image_box.setVisibility(View.GONE);
        }
        holder.space.setText(space.get(position));
        holder.image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                // Opens the case whose id is at the same index as the image. The "respectively"
                // extra is always "1" from here.
                intent.putExtra("id", String.valueOf(html_id.get(position).get(0)));
                intent.putExtra("respectively", "1");
                context.startActivity(intent);
            }
        });
        holder.image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                intent.putExtra("id", String.valueOf(html_id.get(position).get(1)));
                intent.putExtra("respectively", "1");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends version, token and follow_id (this row's uid) to the follow endpoint. The request runs
     * on an io thread and the reply is handled on the main thread, so the views can be touched in
     * onNext.
     */
    private void Attention2(final My shejishiViewHolder, final int position) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid.get(position));
        appService.getAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // Errors are dropped, so a failed request leaves both the button and follows
            // unchanged.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    String msg = jsonObject1.getString("message");
                    // The server message is shown whatever the code is; only code "1" changes any
                    // state.
                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

                    String code = jsonObject1.getString("code");
                    if (code.equals("1")) {
                        shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                        shejishiViewHolder.guanzhu.setText("已关注");
                        // Updating follows keeps the next bind and the next tap in line with the
                        // restyled button.
                        follows.set(position, "1");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request shape as Attention2, sent to the unfollow endpoint. On code "1" it restores the
     * dark "+关注" style and writes "0" back to follows.
     */
    private void Cancel2(final My shejishiViewHolder, final int position) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid.get(position));
        appService.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    String msg = jsonObject1.getString("message");
                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

                    String code = jsonObject1.getString("code");
                    if (code.equals("1")) {
                        shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#273549"));
                        shejishiViewHolder.guanzhu.setText("+关注");
                        follows.set(position, "0");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from uid, so every other list, including image and html_id, must be
        // at least this long.
        return uid.size();
    }

    class My extends RecyclerView.ViewHolder {
        private ImageView head_image;
        private TextView user_name;
        private TextView address_text;
        private ImageView image_one;
        private ImageView image_two;
        private TextView space;
        /**
         * The container that holds both case images; it is hidden for rows that have no images.
         */
        private LinearLayout image_box;
        private CardView card_guanzhu;
        private TextView guanzhu;

        public My(View itemView) {
            super(itemView);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            address_text = (TextView) itemView.findViewById(R.id.address_text);
            image_one = (ImageView) itemView.findViewById(R.id.image_one);
            image_two = (ImageView) itemView.findViewById(R.id.image_two);
            space = (TextView) itemView.findViewById(R.id.space);
            image_box = (LinearLayout) itemView.findViewById(R.id.image_box);
            card_guanzhu = (CardView) itemView.findViewById(R.id.card_guanzhu);
            guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);

        }
    }
}
