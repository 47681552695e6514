package com.example.tz.tuozhe.Activity.HomePager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.Owner_ImageBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An owner's (ordinary user's) page, extra "uid": the profile and the pictures of the user's
 * posts; a picture opens its post.
 */
public class OwnerActivity extends BaseActivity {
    /**
     * From the "uid" extra; both requests use it through params().
     */
    private String uid;
    private ImageView head_image;
    private TextView act_title, name, address, count, intro, queshen;
    private RecyclerView image_recycler;
    private List<Owner_ImageBean.DataBean> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cases_activity_owner);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        uid = getIntent().getStringExtra("uid");
        act_title = findViewById(R.id.act_title);
        head_image = findViewById(R.id.head_image);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        count = findViewById(R.id.count);
        intro = findViewById(R.id.intro);
        queshen = findViewById(R.id.queshen);
        image_recycler = findViewById(R.id.image_recycler);
        // Pictures show three per row.
        image_recycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Set before any data arrives, so the grid stays empty until getImages answers.
        image_recycler.setAdapter(new ImageAdapter());
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData();
        getImages();
    }

    /**
     * Both requests send the same version, token and uid, so both describe the one user.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", getSharedPreferences("DATA", MODE_PRIVATE).getString("token", ""));
        map.put("uid", uid);
        return map;
    }

    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        apiRet.getUserData(params())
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
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject d = new JSONObject(jsonObject.toString()).getJSONObject("data");
                            act_title.setText(d.getString("nick_name") + "的主页");
                            name.setText(d.getString("nick_name"));
                            // The role is always shown as 业主 here; the server's user type isn't
                            // read.
                            address.setText(d.getString("address") + " 丨 业主");
                            count.setText("关注 " + d.getString("follow_count") + "   粉丝 " + d.getString("follower_count"));
                            intro.setText(d.getString("intro"));
                            GlideUtil.displayRoundImage_head(OwnerActivity.this, d.getString("avatar"), head_image, 64);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getImages() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        apiRet.getImage(params())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Owner_ImageBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Owner_ImageBean bean) {
                        // Replaces the pictures. A null "data" counts as none and shows queshen
                        // instead of the grid.
                        images.clear();
                        if (bean.getData() != null) {
                            images.addAll(bean.getData());
                        }
                        queshen.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                        image_recycler.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.My> {

        @Override
        public My onCreateViewHolder(ViewGroup parent, int viewType) {
            return new My(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(My holder, final int position) {
            GlideUtil.displayImage(OwnerActivity.this, images.get(position).getImage(), holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OwnerActivity.this, ForumXQActivity.class);
                    // Passes the picture's id as "id" to open its post in ForumXQActivity.
                    intent.putExtra("id", images.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class My extends RecyclerView.ViewHolder {
            private ImageView image;

            My(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
            }
        }
    }
}
