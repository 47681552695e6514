/*
 * Shows video cover images with rounded corners, and opening a cover leads to TaoVideoActivity for
 * that video's id. The lists are parallel by index. The item count comes from Video_id, so
 * Video_image needs at least that many entries.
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

import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class VideoAdapter_home extends RecyclerView.Adapter<VideoAdapter_home.My> {
    private Context context;
    private List<String> Video_text;
    private List<String> Video_image;
    private List<String> Video_id;


    public VideoAdapter_home(Context context, List<String> Video_text, List<String> Video_image, List<String> Video_id) {
        this.context = context;
        this.Video_text = Video_text;
        this.Video_image = Video_image;
        this.Video_id = Video_id;
    }

    class My extends RecyclerView.ViewHolder {
        private RelativeLayout rr_video1;
        private ImageView video_1;

        public My(View itemView) {
            super(itemView);
            rr_video1 = (RelativeLayout) itemView.findViewById(R.id.rr_video1);
            video_1 = (ImageView) itemView.findViewById(R.id.video_1);
        }
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_home, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Reads Video_image at the same position as Video_id, so both lists must line up entry for
        // entry.
        GlideUtil.displayRoundImage(context, Video_image.get(position),holder.video_1, 4);//课程

        holder.rr_video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the list when the tap happens, not when the row is bound. An
                // empty id string makes the tap do nothing, and any other value is sent as the
                // "id" extra.
                if (Video_id.get(position).isEmpty()) {

                } else {
                    Intent intent = new Intent(context, TaoVideoActivity.class);
                    intent.putExtra("id", Video_id.get(position));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity, for example an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Video_id.size();
    }
}
