/*
 * Shows a forum post's images as a grid of thumbnails. The count is trimmed down to a row-friendly
 * number. Any thumbnail opens ForumXQActivity for the same post.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class ForumShouYe1Adapter extends RecyclerView.Adapter<ForumShouYe1Adapter.My> {
    private List<String> image;
    private Context context;
    /**
     * A single post id is shared by every thumbnail, so each tap opens the same detail screen.
     */
    private String id;

    public ForumShouYe1Adapter(Context context, List<String> image, String id) {
        this.context = context;
        this.image = image;
        this.id = id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_recycler, parent, false);
        return new My(inflate);
    }

    @Override
    public void onBindViewHolder(My holder, int position) {
        GlideUtil.displayImage(context, image.get(position), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumXQActivity.class);
                intent.putExtra("id", id);
                // No new-task flag is set, so the held context must be able to start an activity
                // directly.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sizes are trimmed to whole rows of three: 4 or 5 give 3, 7 or 8 give 6, and 9 or more
        // give 9. Sizes of 0 to 3 and exactly 6 pass through unchanged.
        if (image.size() > 3 && image.size() < 6) {
            return 3;
        } else if (image.size() > 6 && image.size() < 9) {
            return 6;
        } else if (image.size() >= 9) {
            return 9;
        } else {
            return image.size();
        }
    }

    class My extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public My(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

    }
}
