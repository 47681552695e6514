/*
 * Lists short videos for the discovery page, built from parallel lists indexed by position. Each
 * row shows a title, a cover and a relative posting time. Tapping a row opens
 * Case_ParticularsOwner with that video's id. getTimeStateNew turns a Unix time in seconds into
 * text such as "3天前", or into a plain date for older posts.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 发现首页短视频
 */

public class DuanVideoAdapter extends RecyclerView.Adapter<DuanVideoAdapter.My> {
    private List<String> id;
    private List<String> content;
    private List<String> video_imageList;
    private List<String> userName_space;
    private List<String> ping_count;
    private List<String> view_count;
    private List<String> collect_count;
    private Context context;

    /**
     * The lists are kept by reference, and the id list's size sets the row count.
     */
    public DuanVideoAdapter(Context context, List<String> id, List<String> content, List<String> video_imageList, List<String> userName_space, List<String> ping_count, List<String> view_count, List<String> collect_count) {
        this.context = context;
        this.id = id;
        this.content = content;
        this.video_imageList = video_imageList;
        this.userName_space = userName_space;
        this.ping_count = ping_count;
        this.view_count = view_count;
        this.collect_count = collect_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so the layout params in
        // the item layout apply.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanvideo, parent, false);
        return new My(inflate);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        //标题
        holder.content.setText(content.get(position));
        //时间
        holder.space.setText(getTimeStateNew(userName_space.get(position)));
        //封面
        GlideUtil.displayImage(context, video_imageList.get(position), holder.video_image);
        // The click extras carry the row's id, plus "respectively" set to "6" for the opened
        // screen.
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                intent.putExtra("id", id.get(position));
                intent.putExtra("respectively", "6");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the held context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // All other lists must be at least as long as id.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView content;
        private ImageView video_image;
        private TextView space;
        private RelativeLayout rl_box;

        public My(View itemView) {
            super(itemView);
            space = (TextView) itemView.findViewById(R.id.space);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            content = (TextView) itemView.findViewById(R.id.content);
            video_image = (ImageView) itemView.findViewById(R.id.video_image);
        }
    }

    /**
     * 时间处理
     */
    public String getTimeStateNew(String long_time) {
        String state = "";
        // The input is seconds and is scaled to milliseconds. Text that is not a number makes
        // parseLong throw a NumberFormatException.
        Timestamp first = new Timestamp(Long.parseLong(long_time) * 1000);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //时间差(毫秒)
        long days = (now.getTime() - first.getTime());
        //判断几天前,小于11是按天单位
        if (days / (1000 * 60 * 60 * 24) < 11) {
            // Whole days of 1 to 10 give text such as "3天前"; anything under a full day falls
            // through to hours.
            if (days / (1000 * 60 * 60 * 24) <= 10 && days / (1000 * 60 * 60 * 24) >= 1) {
                state = days / (1000 * 60 * 60 * 24) + "天前";
                return state;
            } else {
                // For example, 5.5 hours elapsed divides down to 5 and gives "5小时前"; 90 seconds
                // gives "1分钟前".
                if (days / (1000 * 60 * 60) >= 1) {
                    //不满24小时,但是满一个小时以上按小时算
                    long m = days / (1000 * 60 * 60);
                    state = m + "小时前";
                    return state;
                } else if (days / (1000 * 60) >= 1) {
                    //不满60分钟按分钟算
                    long m = days / (1000 * 60);
                    state = m + "分钟前";
                    return state;
                } else {
                    //否则是刚刚
                    state = "刚刚";
                    // Under one minute gives "刚刚". A time in the future also ends here, because
                    // its negative differences never reach 1.
                    return state;
                }
            }
        } else {        //满11天的话，按实际时间显示
            // At 11 or more whole days, the post date is shown as yyyy-MM-dd in the device's
            // default time zone.
            String logintime = dateFormat.format(first);
            state = logintime;
            return state;
        }
    }
}
