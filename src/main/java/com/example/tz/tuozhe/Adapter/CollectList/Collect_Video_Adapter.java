/*
 * RecyclerView adapter whose rows use the collect_video_recycler layout and bind no data; its
 * holder keeps no view references.
 */
package com.example.tz.tuozhe.Adapter.CollectList;

import android.content.Context;
import android.support.v7.widget.ActivityChooserView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.R;

public class Collect_Video_Adapter extends RecyclerView.Adapter<Collect_Video_Adapter.My> {
    private Context context;

    public Collect_Video_Adapter(Context context) {
        this.context = context;
    }

    @Override
    public My onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The static View.inflate, reached through the InnerLayout class name, inflates the layout
        // with no parent, so the layout's root layout_ attributes are dropped.
        View view = ActivityChooserView.InnerLayout.inflate(context, R.layout.collect_video_recycler, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class My extends RecyclerView.ViewHolder {
        public My(View itemView) {
            super(itemView);
        }
    }
}
