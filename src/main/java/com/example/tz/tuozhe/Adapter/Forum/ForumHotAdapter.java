/*
 * Binds the hot forum list. On page 1 the first rows are short header texts, and the rows after
 * them are posts. Adapter position p maps to post index p minus the number of header texts. Post
 * fields come from lists read by that index, while item_id is read by p itself, so it holds header
 * ids followed by post ids and sets the row count. Taps on headers and on posts both report an id
 * through the ForumItem given to setOnclickItem, which must be set before the first tap.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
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

import com.example.tz.tuozhe.Activity.Forum.ForumItem;
import com.example.tz.tuozhe.Adapter.ForumShouYe1Adapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ForumHotAdapter extends RecyclerView.Adapter<ForumHotAdapter.My> {
    private Context context;
    private List<String> name, time, message_text, comment_count, see_count, collect_count, item_id, top_text;
    private List<List<String>> image_list;
    /**
     * Page number supplied by the caller; only page 1 shows header rows.
     */
    private int page;
    private ForumItem forumItem;

    public void setOnclickItem(ForumItem forumItem) {
        this.forumItem = forumItem;
    }

    public ForumHotAdapter(Context context, int page, List<String> top_text, List<String> item_id, List<String> message_text, List<List<String>> image_list, List<String> name, List<String> time,
                           List<String> comment_count, List<String> see_count, List<String> collect_count) {
        this.context = context;
        this.page = page;
        this.top_text = top_text;
        this.item_id = item_id;
        this.message_text = message_text;
        this.image_list = image_list;
        this.name = name;
        this.time = time;
        this.comment_count = comment_count;
        this.see_count = see_count;
        this.collect_count = collect_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.forumhotadapter, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        // Both boxes are shown first; the header branch hides message_box and setData hides
        // text_box, so a header row or a post row ends with only one of them visible.
        holder.text_box.setVisibility(View.VISIBLE);
        holder.message_box.setVisibility(View.VISIBLE);
        if (page == 1)//判断是否是第一页
        {
            // Example: with 2 header texts, positions 0 and 1 show top_text 0 and 1 and report
            // item_id 0 and 1 on tap, while position 2 becomes post 0 and reports item_id 2.
            if (position < top_text.size())
            {//第几项，是否是第一页热门的顶部文字展示
                holder.message_box.setVisibility(View.GONE);
                holder.top_text.setText(top_text.get(position ));
                holder.text_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forumItem.onClick(item_id.get(position ));
                    }
                });
            } else {
                setData(holder, position - top_text.size(), position);
            }
        } else {
            // The same offset is subtracted on other pages, so a position below the header count
            // gives a negative index and setData returns at once.
            setData(holder, position - top_text.size(), position);
        }
    }

    /**
     * position indexes the post lists and yuanposition indexes item_id; a negative position
     * returns with both boxes left visible as onBindViewHolder set them.
     */
    private void setData(My holder, int position, final int yuanposition) {
        if (position < 0)
            return;
        holder.text_box.setVisibility(View.GONE);
        holder.message_text.setText(message_text.get(position));
        // 0 images hides both image views, 1 or 2 images show only the first, and 3 or more fill a
        // three-column grid.
        if (image_list.get(position).size() == 0) {//图片没有
            holder.forum_recyclerview.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else if (image_list.get(position).size() <= 2) {//图片少于3张
            holder.image.setVisibility(View.VISIBLE);
            holder.forum_recyclerview.setVisibility(View.GONE);
            try {
                GlideUtil.displayImage(context,image_list.get(position).get(0),  holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//图片大于和等于3张
            holder.forum_recyclerview.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            final GridLayoutManager featuredRecyclerLayoutManager = new GridLayoutManager(context, 3);
            holder.forum_recyclerview.setLayoutManager(featuredRecyclerLayoutManager);
            featuredRecyclerLayoutManager.setAutoMeasureEnabled(true);
            // The grid adapter gets the id at the adapter position, matching the id sent on tap.
            ForumShouYe1Adapter adapter = new ForumShouYe1Adapter(context, image_list.get(position), item_id.get(yuanposition));
            holder.forum_recyclerview.setAdapter(adapter);
        }
        try {
            // The time must parse as yyyy-MM-dd HH:mm:ss; on ParseException the trace is printed
            // and name_time keeps its earlier text.
            holder.name_time.setText(name.get(position) + " | " + TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                    , TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.comment_count.setText(comment_count.get(position));
        holder.see_count.setText(see_count.get(position));
        holder.collect_count.setText(collect_count.get(position));
        holder.message_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the id at the adapter position, not at the post index.
                forumItem.onClick(item_id.get(yuanposition));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count equals the size of item_id, so item_id must cover headers plus posts, and the
        // post lists need item_id size minus the header count entries.
        return item_id.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the position it was
        // created for.
        return position;
    }

    class My extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife.bind in the constructor; each id must exist in the row layout.
         */
        @BindView(R.id.top_text)
        TextView top_text;
        @BindView(R.id.text_box)
        RelativeLayout text_box;
        @BindView(R.id.message_text)
        TextView message_text;
        @BindView(R.id.forum_recyclerview)
        RecyclerView forum_recyclerview;
        @BindView(R.id.name_time)
        TextView name_time;
        @BindView(R.id.see_count)
        TextView see_count;
        @BindView(R.id.collect_count)
        TextView collect_count;
        @BindView(R.id.comment_count)
        TextView comment_count;
        @BindView(R.id.message_box)
        RelativeLayout message_box;
        @BindView(R.id.image)
        ImageView image;

        public My(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
