/*
 * Binds forum posts to list rows, taking each row's data from parallel lists that share one index.
 * Each bind resets visibilities, loads the avatar and writes the name and time. setData then
 * highlights the message string inside the post text, picks an image layout by image count, fills
 * the counters and sets a tap that opens ForumXQActivity with the post id. The row count comes
 * from item_id, so every other list must hold at least as many entries, and image_list needs one
 * inner list per post.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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

public class ForumFindAdapter extends RecyclerView.Adapter<ForumFindAdapter.My> {
    private Context context;
    private String message;
    /**
     * Per-post lists read by adapter position; item_id also sets the row count and supplies the id
     * sent on tap.
     */
    private List<String> head_image, name, time, message_text, comment_count, see_count, collect_count,item_id;
    private List<List<String>> image_list;

    public ForumFindAdapter(Context context, String message, List<String> item_id,List<String> message_text, List<List<String>> image_list, List<String> head_image, List<String> name, List<String> time,
                            List<String> comment_count, List<String> see_count, List<String> collect_count) {
        this.context = context;
        this.message = message;
        this.item_id=item_id;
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
        // No parent is passed, so the inflater does not apply the layout_ attributes on the row
        // layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.forumcollectadapter, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        // Rows are reused, so both boxes are made visible on every bind rather than relying on
        // their last state.
        holder.message_box.setVisibility(View.VISIBLE);
        holder.image_llbox.setVisibility(View.VISIBLE);
        GlideUtil.displayRoundImage_head(context, head_image.get(position), holder.head_image, 20);
        // This text is replaced in setData and stays only if parsing the time there throws
        // ParseException.
        String s = TimeUtils.timeg(time.get(position));
        holder.name_time.setText(name.get(position) + " | " + s);
        setData(holder, position);
    }

    private void setData(My holder, final int position) {
        // The adapter-wide message string is passed with a fixed color, so the same string is
        // looked for in every row's text.
        holder.message_text.setSpecifiedTextsColor(message_text.get(position), message, Color.parseColor("#273549"));
        // Example: 0 images hides both views, 2 images shows only the first in the single image
        // view, and 5 images fill a three-column grid of two rows.
        if (image_list.get(position).size() == 0) {//图片没有
            holder.forum_recyclerview.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else if (image_list.get(position).size() <= 2) {//图片少于3张
            holder.image.setVisibility(View.VISIBLE);
            holder.forum_recyclerview.setVisibility(View.GONE);
            // Any exception while loading is printed, and binding continues with the rest of the
            // row.
            try {
                GlideUtil.displayImage(context,image_list.get(position).get(0),  holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//图片大于和等于3张
            holder.forum_recyclerview.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            // A new grid manager and a new ForumShouYe1Adapter are made on every bind, and the
            // adapter is given this post's images and id.
            final GridLayoutManager featuredRecyclerLayoutManager = new GridLayoutManager(context, 3);
            holder.forum_recyclerview.setLayoutManager(featuredRecyclerLayoutManager);
            featuredRecyclerLayoutManager.setAutoMeasureEnabled(true);
            ForumShouYe1Adapter adapter = new ForumShouYe1Adapter(context,image_list.get(position),item_id.get(position));
            holder.forum_recyclerview.setAdapter(adapter);
        }
        GlideUtil.displayRoundImage_head(context, head_image.get(position), holder.head_image, 20);
        try {
            // The time string must match yyyy-MM-dd HH:mm:ss; TimeUtils.Calculate compares it with
            // the current system time.
            holder.name_time.setText(name.get(position) + " | " + TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                    , TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.comment_count.setText(comment_count.get(position));
        holder.see_count.setText(see_count.get(position));
        holder.collect_count.setText(collect_count.get(position));
        // The listener keeps the position seen at bind time, so it opens the post that was bound
        // then.
        holder.message_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumXQActivity.class);
                intent.putExtra("id", item_id.get(position));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows item_id; a shorter list elsewhere throws IndexOutOfBoundsException
        // when its row binds.
        return item_id.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields from the row view in the constructor; the
     * binding class reads them directly, so they cannot be private.
     */
    class My extends RecyclerView.ViewHolder {
        @BindView(R.id.message_text)
        MyTextView message_text;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.forum_recyclerview)
        RecyclerView forum_recyclerview;
        @BindView(R.id.image_llbox)
        ConstraintLayout image_llbox;
        @BindView(R.id.head_image)
        ImageView head_image;
        @BindView(R.id.name_time)
        TextView name_time;
        @BindView(R.id.collect_count)
        TextView collect_count;
        @BindView(R.id.see_count)
        TextView see_count;
        @BindView(R.id.comment_count)
        TextView comment_count;
        @BindView(R.id.message_box)
        RelativeLayout message_box;
        public My(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
