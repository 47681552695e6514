/*
 * Binds a list of case entries to cards showing a title, an image loaded through GlideUtil and a
 * relative creation time, and opens the case detail screen when a card is tapped. The adapter
 * holds the list it was given. setData swaps in a new list and addData appends to the held one,
 * each followed by a full refresh.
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
import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class Case_Recyclerview extends RecyclerView.Adapter<Case_Recyclerview.My> {

    private List<CaseBean.DataEntity> lists;
    private Context context;
    public Case_Recyclerview(Context context, List<CaseBean.DataEntity> lists)
    {
        this.context=context;
        this.lists=lists;
    }
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.jingxuancase,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.content.setText(lists.get(position).getTitle());
        GlideUtil.displayImage(context,lists.get(position).getLogo(),holder.iv_photo);
        // creatime holds seconds, so it is multiplied by 1000 to give the milliseconds that
        // getTimeStateNew expects.
        holder.space.setText(getTimeStateNew(lists.get(position).getCreatime().longValue()*1000L));
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        Case_ParticularsOwner.class);
                intent.putExtra("id", lists.get(position).getId());
                intent.putExtra("respectively", "1");
                // Starting an activity from a context that is not an Activity requires a new task,
                // so this flag lets any context open the detail screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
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
    public void setData(List<CaseBean.DataEntity> data){
        this.lists=data;
        notifyDataSetChanged();
    }
    public void addData(List<CaseBean.DataEntity> data){
        // Appends into the list object currently held, so if that is the caller's own list, the
        // caller sees the added entries too.
        this.lists.addAll(data);
        notifyDataSetChanged();
    }
    public String getTimeStateNew(Long long_time) {
        Timestamp th = new Timestamp(long_time);// 帖子的时间
        Timestamp now = new Timestamp(System.currentTimeMillis());// 现在的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long between = (now.getTime() - th.getTime());// 得到两者的毫秒数
        // Whole days elapsed, truncated toward zero; a future time gives a zero or negative count,
        // and the negative hour and minute counts then lead to 刚刚.
        long day = between / (24 * 60 * 60 * 1000);// 天数
        if (day < 10) {
            // Only ages of 1 or 2 days are shown as days; 0 days and 3 to 9 days fall through to
            // the hour count, so 5 days shows 120小时前.
            if (day <= 2 && day >= 1) {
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
            // Ten or more days old shows the date itself as yyyy-MM-dd, in the device's default
            // time zone.
            return format.format(th);
        }
    }
}
