package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Bean.Topic;
import com.example.tz.tuozhe.Bean.TopicHot;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic page as a single row: the topic's picture, reach and intro, its hot comments and its
 * newest comments, each comment list shown (and liked) through a TopicAdapter.
 */
public class TopicCommentAdapter extends RecyclerView.Adapter<TopicCommentAdapter.My> {

    private Context context;
    private Topic.DataBean topic;
    /**
     * The hot comments are filled once, by the constructor. Only the newest comments change
     * afterwards.
     */
    private Comments hot = new Comments();
    private Comments topicNew = new Comments();

    public TopicCommentAdapter(Context context, Topic.DataBean topic, List<TopicHot> hot) {
        this.context = context;
        this.topic = topic;
        // A null list throws here. Pass an empty one when there are no hot comments.
        this.hot.add(hot);
    }

    /** Shows these as the newest comments (the first page). */
    public void setTopicNew(List<TopicHot> list) {
        // Cleared first, so a refresh replaces the first page instead of appending to it.
        topicNew.clear();
        topicNew.add(list);
        notifyDataSetChanged();
    }

    /** Adds the next page of newest comments. */
    public void addTopicNew(List<TopicHot> list) {
        topicNew.add(list);
        // The single row rebinds, so both comment lists get fresh TopicAdapters.
        notifyDataSetChanged();
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        return new My(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_one, parent, false));
    }

    @Override
    public void onBindViewHolder(My holder, int position) {
        GlideUtil.displayImage(context, topic.getLogo(), holder.bg_iamge);
        holder.count_text.setText(topic.getView_count() + "人参与");
        holder.content_text.setText(topic.getIntro());
        bindComments(holder.hot_pinglun_count, holder.hot_recycler, "热门评论（", hot);
        bindComments(holder.new_pinglun_count, holder.new_recycler, "最新评论（", topicNew);
    }

    private void bindComments(TextView count, RecyclerView recycler, String name, Comments comments) {
        // A section without comments hides its heading and its list together.
        int visibility = comments.comments_id.isEmpty() ? View.GONE : View.VISIBLE;
        count.setVisibility(visibility);
        recycler.setVisibility(visibility);
        // This counts the comments loaded so far, not a total. Two pages of ten newest read
        // "最新评论（20）".
        count.setText(name + comments.comments_id.size() + "）");
        // One column that never scrolls by itself. Every comment lays out in full and the outer
        // list does the scrolling.
        recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // TopicAdapter is given these lists, not copies made here, so a like survives the next
        // rebind.
        recycler.setAdapter(new TopicAdapter(context, comments.comments_id, comments.content, comments.avatar,
                comments.username, comments.islike, comments.like_count));
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole topic page.
        return 1;
    }

    /** Comments as the lists TopicAdapter takes, which it changes in place on a like. */
    private static class Comments {
        /**
         * The lists are parallel: index i in each is the same comment. add and clear keep them all
         * the same length.
         */
        List<String> comments_id = new ArrayList<>();
        List<String> content = new ArrayList<>();
        List<String> avatar = new ArrayList<>();
        List<String> username = new ArrayList<>();
        List<String> islike = new ArrayList<>();
        List<Integer> like_count = new ArrayList<>();

        void add(List<TopicHot> list) {
            for (TopicHot comment : list) {
                comments_id.add(comment.getComments_id());
                content.add(comment.getContent());
                avatar.add(comment.getAvatar());
                username.add(comment.getUsername());
                // Anything but "1", null included, is stored as "0".
                islike.add("1".equals(comment.getIs_like()) ? "1" : "0");
                String count = comment.getLike_count();
                // Null or empty counts as 0. Otherwise the text must be a decimal integer, e.g.
                // "12" gives 12.
                like_count.add(count == null || count.isEmpty() ? 0 : Integer.valueOf(count));
            }
        }

        void clear() {
            comments_id.clear();
            content.clear();
            avatar.clear();
            username.clear();
            islike.clear();
            like_count.clear();
        }
    }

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
}
