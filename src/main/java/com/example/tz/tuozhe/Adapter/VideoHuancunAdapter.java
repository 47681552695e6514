/*
 * Lists locally stored videos by name. Tapping a row opens BenDiVideoActivity with that row's uri
 * and name as extras. name and video_uri are parallel lists matched by index, and the row count
 * comes from video_uri.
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

import com.example.tz.tuozhe.Activity.Video.BenDiVideoActivity;
import com.example.tz.tuozhe.R;

import java.util.List;

public class VideoHuancunAdapter extends RecyclerView.Adapter<VideoHuancunAdapter.My> {
    private Context context;
    private List<String> name;
    /**
     * Must be at least as long as name's used range: getItemCount counts this list, while binding
     * reads name at each position.
     */
    private List<String> video_uri;

    class My extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView title;
        private RelativeLayout video_box;

        public My(View itemView) {
            super(itemView);

            logo = (ImageView) itemView.findViewById(R.id.logo);
            title = (TextView) itemView.findViewById(R.id.title);
            video_box = (RelativeLayout) itemView.findViewById(R.id.video_box);
        }
    }

    public VideoHuancunAdapter(Context context, List<String> name, List<String> video_uri) {
        this.context = context;
        this.name = name;
        this.video_uri = video_uri;
    }

    @Override
    public VideoHuancunAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the title and the click target are filled in for each row; the logo view is looked
        // up but left as the layout defines it.
        View view = LayoutInflater.from(context).inflate(R.layout.hunacunliebiao, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(VideoHuancunAdapter.My holder, final int position) {
        holder.title.setText(name.get(position));
        holder.video_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Both extras come from the same index, so the opened screen gets the uri and
                    // the display name of the tapped row. The new-task flag lets a non-Activity
                    // context start it.
                    Intent intent = new Intent(context, BenDiVideoActivity.class);
                    intent.putExtra("uri", video_uri.get(position));
                    intent.putExtra("name", name.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return video_uri.size();
    }
}
