/*
 * Lists collected forum posts from parallel lists, where index n of each list belongs to row n and
 * item_id sets the count. Each row shows the post text, an image area chosen by the post's number
 * of image URLs, and a round avatar. It also shows the author with a relative time and the
 * comment, view and collect counts. Views are bound by ButterKnife in the holder's constructor,
 * and a tap on the message area opens ForumXQActivity with the post id.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Adapter.ForumShouYe1Adapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.MyTextView;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ForumCollectAdapter extends RecyclerView.Adapter<ForumCollectAdapter.My> {
    private List<String> message_text, time, comment_count, see_count, collect_count;
    private List<String> item_id;
    /**
     * One list of image URLs per post, at the same index as item_id; an empty inner list means the
     * post has no images.
     */
    private List<List<String>> image_list;
    /**
     * When this list is empty every row gets the picture_que placeholder; otherwise it is read at
     * the row's position.
     */
    private List<String> head_image;
    private List<String> name;
    private Context context;

    public ForumCollectAdapter(Context context, List<String> item_id, List<String> message_text, List<List<String>> image_list, List<String> head_image,
                               List<String> name, List<String> time, List<String> comment_count, List<String> see_count, List<String> collect_count ) {
        this.context = context;
        this.item_id = item_id;
        this.message_text = message_text;
        this.image_list = image_list;
        this.head_image = head_image;
        this.name = name;
        this.time = time;
        this.comment_count = comment_count;
        this.see_count = see_count;
        this.collect_count = collect_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.forumcollectadapter, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
            // Both containers are made visible on every bind, so a recycled holder shows them
            // whatever it displayed before.
            holder.message_box.setVisibility(View.VISIBLE);
            holder.image_llbox.setVisibility(View.VISIBLE);
            setData(holder, position);

    }

    private void setData(My holder, final int position) {
        holder.message_text.setText(message_text.get(position));
        // There are three cases by image count: 0 hides both image views, 1 or 2 shows only the
        // first URL in the single ImageView, and 3 or more fills a three-column grid. For example,
        // a post with 2 URLs shows just the first of them.
        if (image_list.get(position).size() == 0) {
            holder.forum_recyclerview.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else {
            if (image_list.get(position).size() <= 2) {
                holder.image.setVisibility(View.VISIBLE);
                holder.forum_recyclerview.setVisibility(View.GONE);
                try {
                    GlideUtil.displayImage(context,  image_list.get(position).get(0), holder.image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.forum_recyclerview.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // A new GridLayoutManager and ForumShouYe1Adapter are built on each bind, so the
                // nested grid always reflects this row's list and id.
                GridLayoutManager manager = new GridLayoutManager(context, 3);
                holder.forum_recyclerview.setLayoutManager(manager);
                // Auto-measure lets the nested RecyclerView size itself to its rows inside the
                // outer list.
                manager.setAutoMeasureEnabled(true);
                ForumShouYe1Adapter adapter = new ForumShouYe1Adapter(context, image_list.get(position),item_id.get(position));
                holder.forum_recyclerview.setAdapter(adapter);
            }
        }
        if (head_image.size() != 0) {
            GlideUtil.displayRoundImage_head(context, (head_image.get(position)), holder.head_image,20);
        } else {
            GlideUtil.displayRoundImage_head(context, R.drawable.picture_que, holder.head_image,20);
        }
        try {
            // The time string is parsed with the pattern yyyy-MM-dd HH:mm:ss and passed to
            // TimeUtils.Calculate with the system time. If parsing fails, the exception is printed
            // and name_time keeps its old text, which on a recycled holder is the previous row's.
            holder.name_time.setText(name.get(position) + " | " + TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.comment_count.setText(comment_count.get(position));
        holder.see_count.setText(see_count.get(position));
        holder.collect_count.setText(collect_count.get(position));
        holder.message_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumXQActivity.class);
                intent.putExtra("id", item_id.get(position));
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_id.size();
    }

    class My extends RecyclerView.ViewHolder {

        // bound by ForumCollectAdapter$My_ViewBinding
        MyTextView message_text;
        ImageView image;
        RecyclerView forum_recyclerview;
        ConstraintLayout image_llbox;
        ImageView head_image;
        TextView name_time;
        TextView collect_count;
        TextView see_count;
        TextView comment_count;
        RelativeLayout message_box;

        public My(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
