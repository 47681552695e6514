/*
 * RecyclerView adapter that reports zero items, so RecyclerView never asks it to create or bind a
 * row; its My holder only wraps the view it is given.
 */
package com.example.tz.tuozhe.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class OneselfCaseAdapter  extends RecyclerView.Adapter<OneselfCaseAdapter.My>{
    @Override
    public OneselfCaseAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(OneselfCaseAdapter.My holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class My extends RecyclerView.ViewHolder  {
        public My(View itemView) {
            super(itemView);
        }
    }
}
