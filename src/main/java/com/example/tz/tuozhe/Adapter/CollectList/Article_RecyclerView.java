/*
 * Lists collected articles from parallel lists, where index n of each list describes row n: a logo
 * loaded through GlideUtil, a title, and a time formatted by TimeUtils.timet_hm. The row count
 * comes from the id list, so logo, title and time need at least as many entries. Tapping a row
 * opens Case_ParticularsOwner for that row's id.
 */
package com.example.tz.tuozhe.Adapter.CollectList;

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
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.util.List;

public class Article_RecyclerView extends RecyclerView.Adapter<Article_RecyclerView.My> {
    private Context context;
    /**
     * Parallel lists indexed by adapter position; binding reads logo, title, time and id.
     */
    private List<String> logo, title, time, count, id, share, check, source;

    public Article_RecyclerView(Context context, List<String> logo, List<String> title, List<String> time, List<String> count, List<String> id, List<String> share, List<String> check, List<String> source) {
        this.context = context;
        this.logo = logo;
        this.title = title;
        this.time = time;
        this.count = count;
        this.id = id;
        this.share = share;
        this.check = check;
        this.source = source;
    }

    @Override
    public My onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.article_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        GlideUtil.displayImage(context, logo.get(position), holder.logo);
        holder.title.setText(title.get(position));
        holder.time.setText(TimeUtils.timet_hm(time.get(position)));
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                // The row's id and a fixed "respectively" value of "2" are the extras the opened
                // screen receives.
                intent.putExtra("id", id.get(position));
                intent.putExtra("respectively", "2");
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is not an
                // Activity, such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the id list's size; a shorter logo, title or time list would throw
        // IndexOutOfBoundsException while binding.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView title, time;
        private RelativeLayout rl_box;

        public My(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.essay_image1);
            title = itemView.findViewById(R.id.text_title1);
            time = itemView.findViewById(R.id.text_time1);
            rl_box = itemView.findViewById(R.id.rl_box);
        }
    }
}
