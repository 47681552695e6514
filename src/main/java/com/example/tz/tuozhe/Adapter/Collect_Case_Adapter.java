/*
 * Shows saved cases from a list of CaseBean.DataEntity as rows inflated from jingxuancase. Each
 * row shows the title, the logo, the category with a relative time, and the comment, view and
 * collect counts. Tapping a row opens Case_ParticularsOwner with the item's id and a
 * "respectively" extra of "1". setData swaps in a new list and addData appends to the held one;
 * both redraw every row through notifyDataSetChanged.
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

public class Collect_Case_Adapter extends RecyclerView.Adapter<Collect_Case_Adapter.My>{
    private Context context;
    private List<CaseBean.DataEntity> lists;

    public Collect_Case_Adapter(Context context, List<CaseBean.DataEntity> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the root of jingxuancase are not applied, so
        // RecyclerView gives the row its own default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.jingxuancase,null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(My holder, final int z_position) {
        holder.content.setText(lists.get(z_position).getTitle());
        GlideUtil.displayImage(context,lists.get(z_position).getLogo(),holder.iv_photo);
        // The creation time is multiplied by 1000 because getTimeStateNew takes milliseconds, so a
        // value of 60 becomes 60000. The long literal makes the product a long, so large values do
        // not overflow int.
        holder.space.setText(lists.get(z_position).getCatname() + " | " + getTimeStateNew(lists.get(z_position).getCreatime()*1000L));
        holder.comment_count.setText(lists.get(z_position).getComment_count());
        holder.see_count.setText(lists.get(z_position).getView_count());
        holder.collect_count.setText(lists.get(z_position).getCollect_count());
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context,Case_ParticularsOwner.class);
                // The list and index are read when the row is tapped, not when it is bound, so
                // after setData the tap resolves against the current list at that position.
                intent1.putExtra("id",lists.get(z_position).getId());
                intent1.putExtra("respectively","1");
                // NEW_TASK is required because the adapter only holds a Context, and starting an
                // activity from a non-Activity context needs this flag.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
    public void setData(List<CaseBean.DataEntity> data){
        this.lists = data;
        notifyDataSetChanged();
    }
    /**
     * This appends in place to the list object the adapter holds, which may be the caller's own
     * list from the constructor or setData, so the caller sees the added items too.
     */
    public void addData(List<CaseBean.DataEntity> data){
        this.lists.addAll(data);
        notifyDataSetChanged();
    }
    class My extends RecyclerView.ViewHolder{
        private ImageView iv_photo;
        private TextView content,space,collect_count,see_count,comment_count;
        private RelativeLayout rl_box;
        public My(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            content = (TextView) itemView.findViewById(R.id.content);
            space = (TextView) itemView.findViewById(R.id.space);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            collect_count = (TextView) itemView.findViewById(R.id.collect_count);
            see_count = (TextView) itemView.findViewById(R.id.see_count);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);

        }
    }
    /**
     * 将毫秒时间格式化为相对时间，十天及以上显示日期
     * */
    public  String getTimeStateNew(Long long_time){
        Long fday = System.currentTimeMillis();
        Timestamp dt = new Timestamp(long_time);
        Timestamp currentDate = new Timestamp(fday); // 从客户端取出当前时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        String judge_Time = "";
        // The difference is the current time minus the given time. A future timestamp makes it
        // negative, so days, hours and minutes are all below 1 and the result is "刚刚".
        long diff = currentDate.getTime() - dt.getTime();
        // Integer division floors. For example, 36 hours (129,600,000 ms) gives days = 1, and 9
        // days 23 hours gives days = 9, which still takes the relative branch.
        long days = diff / (1000 * 60 * 60 * 24);

        if(days<10){
            long hours = diff / (1000 * 60 * 60);
            long minutes = diff / (1000 * 60);

            // Only a day count of 1 or 2 is shown in days. From 3 to 9 days the hours branch is
            // taken instead, so 5 days shows "120小时前".
            if (days <=2&&days>=1) {
                judge_Time = days + "天前";
            }else if (hours >= 1) {
                judge_Time = hours + "小时前";
            }else if (minutes >= 1) {
                judge_Time = minutes + "分钟前";
            }else
                judge_Time = "刚刚";
        }else
            judge_Time = sf.format(dt);

        return judge_Time;
    }
}
