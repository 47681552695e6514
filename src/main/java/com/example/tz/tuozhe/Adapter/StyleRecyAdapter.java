/*
 * Shows style choices, each with a name, an image resource and a selected or unselected mark, and
 * keeps the selection in a static map from position to flag. The constructor builds that map with
 * every position unselected. After that, the adapter only reads it and hands taps to a registered
 * OnItemClickLitener. Whoever changes a flag must have the row rebound before its mark updates.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;

import java.util.HashMap;
import java.util.List;

public class StyleRecyAdapter extends RecyclerView.Adapter{
    private List<String> style;
    private List<Integer> style_img;
    private Context context;

    /**
     * Static, so it is shared by every instance and replaced by each call to init, including the
     * call in any new adapter's constructor. Each position from 0 to style.size() - 1 needs an
     * entry, because a missing key unboxes null in onBindViewHolder.
     */
    public static HashMap<Integer, Boolean> isSelected;// 用来记录是否被选中

    public StyleRecyAdapter(List<String> style, List<Integer> style_img, Context context) {
        this.style = style;
        this.style_img = style_img;
        this.context = context;
        init();
    }

    // 初始化 设置所有item都为未选择
    public void init() {
        isSelected = new HashMap<Integer, Boolean>();
        // Entries are keyed by index, so after items are added to style, either init must run
        // again or the new positions must be given entries.
        for (int i = 0; i < style.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.style_recy_item, parent, false);
        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiViewHolder) {
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            String s = style.get(position);
            viewHolder.mTvName.setText(s);
            Glide.with(context).load(style_img.get(position)).into(viewHolder.img);
            //根据isSelected来设置选中图标
            if (isSelected.get(position)) {
                String s1 = style.get(position);
                viewHolder.mCheckBox.setImageResource(R.drawable.xuanselect);
                viewHolder.itemView.setSelected(isSelected.get(position));
            }else{
                viewHolder.mCheckBox.setImageResource(R.drawable.weiselect);
                viewHolder.itemView.setSelected(isSelected.get(position));
            }
            // The listener is attached only if it was registered before this bind. Rows bound
            // earlier get no click handler until they are rebound.
            if (mOnItemClickLitener != null) {
                //为每个选项添加监听
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's position at the moment of the tap,
                        // not the one captured at bind.
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return style.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        //复选框
        ImageView mCheckBox;
        ImageView img;

        public MultiViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.style_name);
            img = (ImageView) itemView.findViewById(R.id.style_img);
            mCheckBox = (ImageView) itemView.findViewById(R.id.style_select_img);
        }
    }
}
