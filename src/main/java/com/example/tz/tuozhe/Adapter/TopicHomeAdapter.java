/*
 * Shows one topic page as a single RecyclerView row: a background image, a participant count, the
 * topic text, and two nested comment lists, hot and latest. The caller passes every value up
 * front, and each comment section arrives as its own set of lists matched by index.
 * onBindViewHolder hands each set to a separate TopicAdapter inside a nested list that does not
 * scroll, and hides a section when it has nothing to show.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;

import java.util.List;

public class TopicHomeAdapter extends RecyclerView.Adapter<TopicHomeAdapter.My> {
    private Context context;
    /**
     * These defaults never survive, because the constructor overwrites all four strings with
     * whatever the caller passes.
     */
    private String logo = "";
    private String count = "";
    private String content = "";
    private String hot_count = "";
    /**
     * Hot-comment data: six lists read together by position, so they need the same length and
     * order for TopicAdapter to pair each comment's text, author, avatar, id, like state and like
     * count.
     */
    private List<String> content_ping;
    private List<String> username;
    private List<String> avatar;
    private List<String> comments_id;
    private List<String> islike;
    private List<Integer> like_count;

    /**
     * Latest-comment data in the same index-aligned form. The size of new_comments_id also sets
     * the count shown in the header and decides whether the section appears.
     */
    private List<String> new_content_ping;
    private List<String> new_username;
    private List<String> new_avatar;
    private List<String> new_comments_id;
    private List<String> new_islike;
    private List<Integer> new_like_count;

    public TopicHomeAdapter(Context context, String logo, String count, String content, String hot_count,
                            List<String> content_ping, List<String> username, List<String> avatar,
                            List<String> comments_id, List<String> islike, List<Integer> like_count,
                            List<String> new_content_ping, List<String> new_username, List<String> new_avatar,
                            List<String> new_comments_id, List<String> new_islike, List<Integer> new_like_count) {
        this.context = context;
        this.logo = logo;
        this.count = count;
        this.content = content;
        this.hot_count = hot_count;
        this.content_ping = content_ping;
        this.username = username;
        this.avatar = avatar;
        this.comments_id = comments_id;
        this.islike = islike;
        this.like_count = like_count;

        this.new_content_ping = new_content_ping;
        this.new_username = new_username;
        this.new_avatar = new_avatar;
        this.new_comments_id = new_comments_id;
        this.new_islike = new_islike;
        this.new_like_count = new_like_count;


    }



    /**
     * Holds the views of the topic_one row, looked up once when the row is created.
     */
    class My extends RecyclerView.ViewHolder {
        private ImageView bg_iamge;
        private TextView count_text;
        private TextView content_text;
        private TextView hot_pinglun_count;
        private RecyclerView hot_recycler;
        private TextView new_pinglun_count;
        private RecyclerView new_recycler;

        public My(View itemView) {
            super(itemView);
            bg_iamge = (ImageView) itemView.findViewById(R.id.bg_iamge);
            count_text = (TextView) itemView.findViewById(R.id.count_text);
            content_text = (TextView) itemView.findViewById(R.id.content_text);
            hot_pinglun_count = (TextView) itemView.findViewById(R.id.hot_pinglun_count);
            hot_recycler = (RecyclerView) itemView.findViewById(R.id.hot_recycler);
            new_pinglun_count = (TextView) itemView.findViewById(R.id.new_pinglun_count);
            new_recycler = (RecyclerView) itemView.findViewById(R.id.new_recycler);


        }
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_one, parent, false);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(TopicHomeAdapter.My holder, int position) {

        Glide.with(context).load(logo).into(holder.bg_iamge);
        holder.count_text.setText(count + "人参与");
        holder.content_text.setText(content);
        // The hot section depends on the hot_count string, not on the list sizes. Any value other
        // than "0" (for example "12") shows the header "热门评论（12）" and the list, while exactly "0"
        // hides both.
        if (!hot_count.equals("0")) {
//            有数值
            holder.hot_pinglun_count.setText("热门评论（" + hot_count + "）");
            // Uses a one-column vertical staggered grid that refuses vertical scrolling, so the
            // nested list lays out at full height and the outer list does the scrolling.
            holder.hot_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // TopicAdapter takes its lists in the order id, text, avatar, username, like state,
            // like count, which differs from the order in this class's constructor.
            TopicAdapter adapter = new TopicAdapter(context, comments_id, content_ping, avatar, username, islike, like_count);
            holder.hot_recycler.setAdapter(adapter);
        } else {
//            无数值
            holder.hot_pinglun_count.setVisibility(View.GONE);
            holder.hot_recycler.setVisibility(View.GONE);
        }
        // The latest section counts its own list instead: three ids give "最新评论（3）", and an empty
        // list hides both the header and the list.
        if (new_comments_id.size() != 0) {
            holder.new_pinglun_count.setText("最新评论（" + new_comments_id.size() + "）");
            holder.new_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            TopicAdapter adapter1 = new TopicAdapter(context, new_comments_id, new_content_ping, new_avatar, new_username, new_islike, new_like_count);
            holder.new_recycler.setAdapter(adapter1);
        } else {
            holder.new_pinglun_count.setVisibility(View.GONE);
            holder.new_recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, because all the content describes a single topic.
        return 1;
    }
}
