/*
 * Builds gallery-style rows from parallel lists, with mDatas supplying the image URLs that Glide
 * loads and also setting the row count. The name, address, price, id and intro lists must each be
 * at least as long as mDatas. Tapping a row opens PullToRefreshStickActivity with that position's
 * id as "uid".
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

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.R;

import java.util.List;

public class DaXiaoRecyclerAdapter extends RecyclerView.Adapter<DaXiaoRecyclerAdapter.MyHolder>
{

    private ViewGroup mParent;
    private Context mContext;
    private List<String> mDatas,name,address,price,id,intro;
    private final String TAG = "RecyclerAdapter";

    public DaXiaoRecyclerAdapter(Context context, List<String> data, List<String> name, List<String> address, List<String> price, List<String> id, List<String> intro)
    {
        mContext = context;
        mDatas = data;
        this.name = name;
        this.address = address;
        this.price = price;
        this.id = id;
        this.intro = intro;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        mParent = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }


    //创建ViewHolder
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing the parent with attachToRoot false applies the layout's root params against the
        // RecyclerView while leaving the attaching of the view to RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    //View的数据绑定
    @Override
    public void onBindViewHolder(MyHolder holder, final int position)
    {
        // Glide loads the image off the main thread into mView. Starting a new load into the same
        // view on rebind replaces the earlier request for that view.
        Glide.with(mContext)
                .load(mDatas.get(position))
                .into(holder.mView);
        holder.name.setText(name.get(position));
        holder.address.setText(address.get(position));
        holder.price.setText(price.get(position));
        holder.intro.setText(intro.get(position));
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PullToRefreshStickActivity.class);
                // The id is read when the row is tapped, using the position captured at bind time.
                intent.putExtra("uid",id.get(position));
                // NEW_TASK is needed because mContext may not be an Activity when startActivity is
                // called.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }




    /**
     * Holds the row views found once at creation so rebinding does not repeat findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder
    {
        public final ImageView mView;
        private TextView name,address,price,intro;
        private RelativeLayout rl_box;
        public MyHolder(View itemView)
        {
            super(itemView);
            mView = (ImageView) itemView.findViewById(R.id.iv_photo);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            price = (TextView) itemView.findViewById(R.id.price);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            intro = (TextView) itemView.findViewById(R.id.intro);
        }
    }
}
