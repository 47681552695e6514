/*
 * Shows a list of notification rows, each built from the same index across several parallel string
 * lists, and opens a different screen when a row is tapped. The constructor keeps the caller's
 * lists. getItemCount takes the row count from tong_id. onBindViewHolder fills each row's avatar,
 * title, content and formatted time from the other lists at that index. The tap handler picks a
 * target activity by notice_type and passes it the url entry at the same index as an extra.
 */
package com.example.tz.tuozhe.Adapter.MessageA;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.TopicDetailActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.util.List;

public class TongZhiAdapter extends RecyclerView.Adapter<TongZhiAdapter.My> {
    private Context context;
    /**
     * Only its size is read, and that size sets how many rows exist. Every other list must have at
     * least as many entries, or binding a row throws IndexOutOfBoundsException.
     */
    private List<String> tong_id;
    /**
     * Value handed to the opened screen: as the "html" extra for notice type "5", and as the "id"
     * extra for the other handled types.
     */
    private List<String>url;
    private List<String>avatar;
    private List<String>title;
    private List<String>content;
    private List<String>creatime;
    /**
     * String codes "1" to "5" that choose the tap target in onBindViewHolder.
     */
    private List<String>notice_type;


    public TongZhiAdapter(Context context,List<String> tong_id,List<String> url,List<String> avatar,List<String> title,List<String> content,List<String> creatime,List<String> notice_type) {
        this.context = context;
        this.tong_id=tong_id;
        this.url=url;
        this.avatar=avatar;
        this.title=title;
        this.content=content;
        this.creatime=creatime;
        this.notice_type=notice_type;
    }

    @Override
    public TongZhiAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tongzhiadapter,parent,false);
        TongZhiAdapter.My holder = new My(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TongZhiAdapter.My holder, final int position) {
        // Visibility is reset first because a reused holder may still have the image hidden from
        // an earlier row that had an empty avatar.
        holder.iv_photo.setVisibility(View.VISIBLE);
        if (!avatar.get(position).isEmpty()){
            GlideUtil.displayImage(context,avatar.get(position),holder.iv_photo);
        }else {
            holder.iv_photo.setVisibility(View.GONE);
        }
        holder.title.setText(title.get(position));
        holder.intro.setText(content.get(position));
        holder.time.setText(TimeUtils.timet_hm2(creatime.get(position)));
        // The listener is replaced on every bind and captures this bind's position, so a tap reads
        // notice_type and url at that index.
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types "1" and "4" open the same case screen with the same extras; any type not
                // listed does nothing on tap.
                switch (notice_type.get(position)){
                    case "2":
                        Intent intent=new Intent(context, TopicDetailActivity.class);
                        intent.putExtra("id",url.get(position));
                        context.startActivity(intent);
                        break;
                    case "3":
                        Intent intent1=new Intent(context, TaoVideoActivity.class);
                        intent1.putExtra("id",url.get(position));
                        context.startActivity(intent1);
                        break;
                    case "4":
                        Intent intent2=new Intent(context, Case_ParticularsOwner.class);
                        intent2.putExtra("id",url.get(position));
                        intent2.putExtra("respectively","1");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity; the branches for types "2", "3" and "5" don't set it.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                        context.startActivity(intent2);
                        break;
                    case "1":
                        Intent intent3=new Intent(context, Case_ParticularsOwner.class);
                        intent3.putExtra("id",url.get(position));
                        intent3.putExtra("respectively","1");
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                        context.startActivity(intent3);
                        break;
                    case "5":
                        Intent intent5=new Intent(context,BannerActivity.class);
                        intent5.putExtra("html",url.get(position));
                        context.startActivity(intent5);
                        break;
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count comes from tong_id alone, while every other list is indexed by the same
        // position.
        return tong_id.size();
    }

    /**
     * Holds the five row views, looked up once per inflated layout so that binding does not search
     * the view tree again.
     */
    class My extends RecyclerView.ViewHolder{
        private RelativeLayout rl_box;
        private ImageView iv_photo;
        private TextView title;
        private TextView intro;
        private TextView time;


        public My(View itemView) {
            super(itemView);
            rl_box=(RelativeLayout)itemView.findViewById(R.id.rl_box);
            iv_photo=(ImageView)itemView.findViewById(R.id.iv_photo);
            title=(TextView)itemView.findViewById(R.id.title);
            intro=(TextView)itemView.findViewById(R.id.intro);
            time=(TextView)itemView.findViewById(R.id.time);


        }
    }

}
