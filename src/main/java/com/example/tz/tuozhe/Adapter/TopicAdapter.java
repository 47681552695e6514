/*
 * Shows comments, each with its text, author name, avatar and a like counter, read from parallel
 * lists at the same position. Tapping the counter sends a logged-out user to login; otherwise it
 * calls like or cencel_like, depending on islike. Those methods change islike and like_count in
 * place only after a reply with code "1". They also redraw the tapped TextView directly, so the
 * lists that onBindViewHolder reads match what is shown.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.My> {

    private List<String> comment_id;
    private List<String> content;
    private List<String> head_image;
    private List<String> user_name;
    private Context context;
    /**
     * Holds "1" for liked. Any other value counts as not liked, and tapping such a row sends a
     * like.
     */
    private List<String> islike;
    /**
     * Like counts per comment, changed in place by like and cencel_like. Because this is the
     * caller's list, the caller sees those changes too.
     */
    private List<Integer> like_count;
    private SharedPreferences data;

    public TopicAdapter(Context context, List<String> comment_id, List<String> content, List<String> head_image, List<String> user_name, List<String> islike, List<Integer> like_count) {
        this.context = context;
        this.comment_id = comment_id;
        this.content = content;
        this.head_image = head_image;
        this.user_name = user_name;
        this.islike = islike;
        this.like_count = like_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topicapadter, parent, false);
        // data is the "DATA" preferences file. It is first set here and later read in click
        // handlers and in the requests they start.
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        holder.intro.setText(content.get(position));
        holder.user_name.setText(user_name.get(position));
        // For "1" the left compound drawable becomes zan_y_h; other values leave the drawable as
        // it is.
        if(islike.get(position).equals("1")){
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.zan_y_h);
            holder.like.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
        }
        // Counts above 99 are capped in the text: 150 shows "99+", while 99 shows "99".
        if(like_count.get(position)>99){
            holder.like.setText("99+");
        }else {
            holder.like.setText(like_count.get(position).toString());
        }
        GlideUtil.displayRoundImage_head(context, head_image.get(position), holder.head_image, 20);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or absent token sends the user to login instead of calling the server.
                if (!(data.getString("token", "").isEmpty())) {
                    if (islike.get(position).equals("1")) {
                        cencel_like(position, holder.like);
                    } else {
                        like(position, holder.like);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends version, token and comments_id to the like endpoint, with the request on an io thread
     * and the reply on the main thread. Errors are ignored, which leaves the state unchanged.
     */
    private void like(final int position, final TextView textView) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("comments_id", comment_id.get(position));
        appService.getCommentZan(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    String code = jsonObject1.getString("code");
                    if (code.equals("1")) {
                        islike.set(position, "1");
                        // The count is raised by one and written out in full, without the 99+ cap:
                        // 99 becomes 100 and shows "100" until the row is rebound.
                        int count = like_count.get(position);
                        like_count.set(position, count + 1);
                        textView.setText(like_count.get(position) + "");
                        Drawable drawable = context.getResources().getDrawable(R.drawable.zan_y_h);
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirror of like, sent to the cancel endpoint. On code "1" it marks the comment as not liked
     * and swaps the icon to zan_w_h.
     */
    private void cencel_like(final int position, final TextView textView) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("comments_id", comment_id.get(position));
        appService.getCancelCommentZan(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    String code = jsonObject1.getString("code");
                    if (code.equals("1")) {
                        islike.set(position, "0");
                        int count = like_count.get(position);
                        // A count already at 0 stays at 0 and its text is not rewritten, so it
                        // never goes negative. islike and the icon still change.
                        if(count != 0){
                            like_count.set(position, count - 1);
                            textView.setText(like_count.get(position) + "");
                        }
                        Drawable drawable = context.getResources().getDrawable(R.drawable.zan_w_h);
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // comment_id sets the row count. content, user_name, head_image, islike and like_count are
        // read at each position, so they must be at least as long.
        return comment_id.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView intro;
        private TextView user_name;
        private TextView like;
        private ImageView head_image;

        public My(View itemView) {
            super(itemView);
            intro = (TextView) itemView.findViewById(R.id.intro);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            like = (TextView) itemView.findViewById(R.id.like);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
        }
    }
}
