/*
 * Shows up to nine images of one forum post as thumbnails. Tapping any thumbnail opens
 * ForumXQActivity for that post's id.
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

public class ForumShouYeAdapter extends RecyclerView.Adapter<ForumShouYeAdapter.My> {
    private List<String> image;
    private Context context;
    /**
     * The post id is shared by all thumbnails rather than stored per image.
     */
    private String id;

    public ForumShouYeAdapter(Context context, List<String> image, String id) {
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
        // Each image url is loaded through GlideUtil into the row's ImageView.
        GlideUtil.displayImage(context, image.get(position), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumXQActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Lists of nine or fewer images are shown whole; longer lists show only the first nine.
        if (image.size() <= 9) {
            return image.size();
        } else {
            return 9;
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
