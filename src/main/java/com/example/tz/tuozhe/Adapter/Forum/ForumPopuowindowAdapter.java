/*
 * Shows a pick list of categories from parallel name and id lists and marks the selected one with
 * a tick. catidify holds the selected id, and each bind shows the tick only on the row whose id
 * equals it. A tap on a row's text stores that row's id, updates the collected ticks and hands the
 * name and id to the PushPopupwindow set through setItemOnclick, which must be set before the
 * first tap.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.PushPopupwindow;
import com.example.tz.tuozhe.R;

import java.util.ArrayList;
import java.util.List;

public class ForumPopuowindowAdapter  extends RecyclerView.Adapter<ForumPopuowindowAdapter.My> {
    private Context context;
    private PushPopupwindow pushPopupwindow;
    /**
     * Collects the tick image of each bound row so a tap can update all of them; each view is
     * added once.
     */
    private List<ImageView> imageViews =new ArrayList<>();
    private List<String> name,id;
    /**
     * Selected category id; when it is empty, no row is ticked at bind time.
     */
    private String catidify;
    public ForumPopuowindowAdapter(Context context,List<String>name,List<String> id,String catidify)
    {
        this.context=context;
        this.name=name;
        this.id=id;
        this.catidify =catidify;
    }
    public void setItemOnclick(PushPopupwindow pushPopupwindow)
    {
        this.pushPopupwindow=pushPopupwindow;
    }
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.forum_classifyadapter,null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Tick is hidden by default and shown only on the selected row.
        holder.item_image.setVisibility(View.GONE);
        // The check relies on equals, which for views is identity, so a holder that is bound again
        // is not added twice.
        if(!imageViews.contains(holder.item_image))
        {
            imageViews.add(holder.item_image);
        }
        holder.item_text.setText(name.get(position));
        if(!catidify.equals(""))
        {
            if(catidify.equals(id.get(position)))
            {
                holder.item_image.setVisibility(View.VISIBLE);
                holder.item_image.setImageResource(R.drawable.dui);
            }
        }
        holder.item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's own tick is shown and every other collected tick is hidden.
                catidify =id.get(position);
                for(int i=0;i<imageViews.size();i++)
                {
                    if(imageViews.get(i)==holder.item_image)
                    {
                        imageViews.get(i).setVisibility(View.VISIBLE);
                        imageViews.get(i).setImageResource(R.drawable.dui);
                    }else
                    {
                        imageViews.get(i).setVisibility(View.GONE);
                    }
                }
                // Called after the ticks are updated, with the tapped row's own name and id.
                pushPopupwindow.getItemdata(name.get(position),id.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows id, so name needs at least as many entries.
        return id.size();
    }
    class My extends RecyclerView.ViewHolder{
        private TextView item_text;
        private ImageView item_image;
        public My(View itemView) {
            super(itemView);
            item_text=itemView.findViewById(R.id.item_text);
            item_image=itemView.findViewById(R.id.item_image);
        }
    }
}
