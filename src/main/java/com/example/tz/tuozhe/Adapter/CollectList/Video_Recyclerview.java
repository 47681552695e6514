/*
 * Lists videos from parallel logo, title and id lists indexed by adapter position, showing a
 * GlideUtil-loaded image and a title in each row. The type string fixed at construction decides
 * which screen a tap opens. Every branch passes the row's id under the "id" extra. The row count
 * follows the id list, so logo and title need at least as many entries.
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

import com.example.tz.tuozhe.Activity.Video.AllVideoOnActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.View.Fragment.Home.KeChengActivity;

import java.util.List;

public class Video_Recyclerview extends RecyclerView.Adapter<Video_Recyclerview.My> {
    private Context context;
    private List<String> logo, title, id;
    /**
     * Screen selector read on each tap rather than at bind time, so the same choice applies to
     * every row.
     */
    private String type;

    public Video_Recyclerview(Context context, List<String> logo, List<String> title, List<String> id, String type) {
        this.context = context;
        this.logo = logo;
        this.title = title;
        this.id = id;
        this.type = type;
    }

    @Override
    public My onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.tuijian_videolist_recycler, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        // Image and title are set on every bind, so a recycled holder always shows the current
        // row's content.
        GlideUtil.displayImage(context, logo.get(position), holder.video_image);
        holder.video_title.setText(title.get(position));
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type "1" opens AllVideoOnActivity, "2" TaoVideoActivity and "3" KeChengActivity,
                // passing the same "id" extra; any other value makes the click do nothing. A null
                // type throws here.
                if (type.equals("1")) {
                    Intent intent = new Intent(context, AllVideoOnActivity.class);
                    intent.putExtra("id", id.get(position));
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ((type.equals("2"))) {
                    Intent intent = new Intent(context, TaoVideoActivity.class);
                    intent.putExtra("id", id.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (type.equals("3")) {
                    // Unlike the two branches above, this start sets no FLAG_ACTIVITY_NEW_TASK and
                    // uses the context as given.
                    context.startActivity(new Intent(context, KeChengActivity.class).putExtra("id", id.get(position)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sized by id; logo and title are read at the same index, so they need at least as many
        // entries.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder {
        private RelativeLayout rl_box;
        private ImageView video_image;
        private TextView video_title;

        public My(View itemView) {
            super(itemView);
            rl_box = itemView.findViewById(R.id.rl_box);
            video_image = itemView.findViewById(R.id.video_image);
            video_title = itemView.findViewById(R.id.video_title);
        }
    }
}
