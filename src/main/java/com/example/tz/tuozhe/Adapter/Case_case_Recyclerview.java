/*
 * Binds four parallel string lists (image, title, id and creation time) to case cards and opens
 * the case detail screen with the row's id on tap. Entries at the same index describe one card.
 * The row count comes from the image list, so the other lists must be at least as long.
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

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class Case_case_Recyclerview extends RecyclerView.Adapter<Case_case_Recyclerview.My> {

    private List<String> image,title,id,creatime;
    private Context context;
    public Case_case_Recyclerview(Context context, List<String> image, List<String> title, List<String> id, List<String> creatime)
    {
        this.context=context;
        this.image=image;
        this.title=title;
        this.id=id;
        this.creatime=creatime;
    }
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.case_case,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.content.setText(title.get(position));
        GlideUtil.displayImage(context,image.get(position),holder.iv_photo);
        // Long.parseLong throws NumberFormatException for a non-numeric time; the value is read as
        // seconds and turned into milliseconds.
        holder.space.setText(getTimeStateNew(Long.parseLong(creatime.get(position))*1000));
        // The lambda captures the position this holder was bound with, so the id sent is the one
        // read for that binding.
        holder.rl_box.setOnClickListener(v -> {
            Intent intent = new Intent(context,
                    Case_ParticularsOwner.class);
            intent.putExtra("id", id.get(position));
            intent.putExtra("respectively", "1");
            // The new-task flag lets a context that is not an Activity start the detail screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return image.size();
    }

    class My extends RecyclerView.ViewHolder{

        private ImageView iv_photo;
        private TextView content,space;
        private RelativeLayout rl_box;


        public My(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            content = itemView.findViewById(R.id.content);
            space = itemView.findViewById(R.id.space);
            rl_box = itemView.findViewById(R.id.rl_box);
        }
    }
    public String getTimeStateNew(Long long_time) {
        Timestamp th = new Timestamp(long_time);// 帖子的时间
        Timestamp now = new Timestamp(System.currentTimeMillis());// 现在的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long between = (now.getTime() - th.getTime());// 得到两者的毫秒数
        // Days are truncated toward zero; a future time ends up as 刚刚 through the negative hour
        // and minute counts.
        long day = between / (24 * 60 * 60 * 1000);// 天数
        if (day < 11) {
            // Any age from 1 to 10 whole days shows as days, e.g. 10.9 days gives 10天前; under one
            // day falls back to hours, then minutes.
            if (day <= 10 && day >= 1) {
                return day + "天前";
            } else {
                long hour = (between / (60 * 60 * 1000));// 小时
                if (hour >= 1) {
                    return hour + "小时前";
                } else {
                    long min = ((between) / (60 * 1000));// 分
                    if (min >= 1) {
                        return min + "分钟前";
                    } else {
                        return "刚刚";
                    }
                }
            }
        } else {
            // From 11 days on, the date is shown as yyyy-MM-dd.
            return format.format(th);
        }
    }
}
