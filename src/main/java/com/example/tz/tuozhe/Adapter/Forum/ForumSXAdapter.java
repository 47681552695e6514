/*
 * Shows a forum post list in which adapter row 0 is a sort bar and each later row is one post,
 * built from parallel lists indexed by post. Adapter position p reads list index p-1. When item_id
 * is empty, a placeholder row follows the sort bar. Tapping the sort text passes that view to the
 * OnitemPopupwindow given through setPopupwindow. Tapping a post starts ForumXQActivity with the
 * post's id.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Activity.Forum.OnitemPopupwindow;
import com.example.tz.tuozhe.Adapter.ForumShouYe1Adapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ForumSXAdapter extends RecyclerView.Adapter<ForumSXAdapter.My> {
    private Context context;
    private int page; //总的页数
    /**
     * Each inner list holds the image paths of one post; its size decides between a single image
     * and a three-column grid.
     */
    private List<List<String>> image_list;  //帖子图片路径
    /**
     * All the per-post lists are read with the same index, so each needs at least item_id.size()
     * entries.
     */
    private List<String> message_text;
    private List<String> name;
    private List<String> time;
    private List<String> item_id;
    private List<String> comment_count;   //评论数量
    private List<String> see_count;  //分享量
    private List<String> collect_count;   //收藏量
    private OnitemPopupwindow itempop;

    /**
     * Sort label written into paixu_zi on every bound row.
     */
    private String paixu_zi;

    /**
     * The sort-bar click calls itempop directly, so this must be set before the user can tap the
     * sort text.
     */
    public void setPopupwindow(OnitemPopupwindow itempop){
        this.itempop=itempop;
    }

    public ForumSXAdapter(Context context, int page, List<String> item_id, List<String> message_text, List<List<String>> image_list, List<String> name, List<String> time, List<String> comment_count, List<String> see_count,String paixu_zi,List<String> collect_count) {
        this.context = context;
        this.page=page;
        this.item_id=item_id;
        this.message_text=message_text;
        this.image_list=image_list;
        this.name=name;
        this.time=time;
        this.comment_count=comment_count;
        this.see_count=see_count;
        this.paixu_zi=paixu_zi;
        this.collect_count=collect_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.forumsxadapter,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
          // Resetting all three sections to visible first gives every branch below the same
          // starting state before it hides what it does not use.
          holder.message_box.setVisibility(View.VISIBLE);
          holder.xuan_box.setVisibility(View.VISIBLE);
          holder.queshen.setVisibility(View.VISIBLE);

          holder.paixu_zi.setText(paixu_zi);
        // Row 0 is the sort bar only: the post box and the placeholder are hidden.
        if(position==0){
            holder.message_box.setVisibility(View.GONE);
            holder.xuan_box.setVisibility(View.VISIBLE);
            holder.queshen.setVisibility(View.GONE);
            holder.paixu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itempop.setPopuowindow(holder.paixu);

                }
            });
        }else if(position>0&&item_id.size()==0){
            holder.queshen.setVisibility(View.VISIBLE);
            holder.message_box.setVisibility(View.GONE);
            holder.xuan_box.setVisibility(View.GONE);
        }
        else{
            // Shifts past the sort bar, e.g. adapter position 3 shows the post at list index 2.
            setData(holder,position-1,position);
        }

    }

    /**
     * position is the list index into the per-post lists; the click listener captures it to look
     * up the post id.
     */
    private void setData(My holder,final int position,int adapter_Position){

        holder.message_text.setText(message_text.get(position));
         holder.xuan_box.setVisibility(View.GONE);
         holder.message_box.setVisibility(View.VISIBLE);
         holder.queshen.setVisibility(View.GONE);
        // With 0 images the image frame is hidden; with 1 or 2, only the first path is shown in
        // the single ImageView.
        if(image_list.get(position).size()<3){
            if(image_list.get(position).size()==0){
                holder.layout_image.setVisibility(View.GONE);
            }else{
                holder.layout_image.setVisibility(View.VISIBLE);
            }

            holder.image.setVisibility(View.VISIBLE);
            holder.forum_recyclerview.setVisibility(View.GONE);
            // With no images get(0) throws, and the exception is ignored here, since the frame is
            // already hidden.
            try {
                GlideUtil.displayImage(context, image_list.get(position).get(0), holder.image);
            }catch (Exception e){

            }
        }else {
            // Three or more images go to a nested three-column grid, whose adapter gets every path
            // plus the post id.
            holder.forum_recyclerview.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            GridLayoutManager manager=new GridLayoutManager(context,3);
            holder.forum_recyclerview.setLayoutManager(manager);
            manager.setAutoMeasureEnabled(true);
            ForumShouYe1Adapter adapter=new ForumShouYe1Adapter(context,image_list.get(position),item_id.get(position));
            holder.forum_recyclerview.setAdapter(adapter);
        }

          // A non-empty time is parsed as yyyy-MM-dd HH:mm:ss and handed to TimeUtils.Calculate
          // with the current system time. On a ParseException the name_time text is left
          // unchanged.
          if(!time.get(position).isEmpty()){
              try {
                  holder.name_time.setText(name.get(position)+" | "+ TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")),TimeUtils.getSystemTime()));
              } catch (ParseException e) {
                  e.printStackTrace();
              }
          }else{
              holder.name_time.setText(name.get(position));
          }

          holder.comment_count.setText(comment_count.get(position));
          holder.see_count.setText(see_count.get(position));
          holder.collect_count.setText(collect_count.get(position));

          holder.message_box.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent=new Intent(context, ForumXQActivity.class);
                  intent.putExtra("id",item_id.get(position));     //表示帖子的id
                  // Starting an activity from a context that may not be an Activity requires
                  // FLAG_ACTIVITY_NEW_TASK.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(intent);
              }
          });
    }

    @Override
    public int getItemCount() {
        // An empty list gives two rows, the sort bar and the placeholder. Otherwise there is one
        // extra row for the sort bar, e.g. 5 posts give 6 rows.
        if(item_id.size()==0){
            return 2;
        }
        return item_id.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    /**
     * Row holder whose annotated fields ButterKnife fills in the constructor.
     */
    class My extends RecyclerView.ViewHolder {

        @BindView(R.id.san_line)
        View san_line;    //第三根横线
        @BindView(R.id.paixu_zi)
        TextView paixu_zi;  //排序字
        @BindView(R.id.paixu)
        TextView paixu;  //排序
        @BindView(R.id.yi_line)
        View yi_line;  //第一根横线
        @BindView(R.id.xuan_box)
        RelativeLayout xuan_box;  // 选择栏
        @BindView(R.id.message_text)
        TextView message_text; //简短文字信息
        @BindView(R.id.image)
        ImageView image;    //帖子图片
        @BindView(R.id.forum_recyclerview)
        RecyclerView forum_recyclerview;  //帖子图片recyclerview
        @BindView(R.id.layout_image)
        ConstraintLayout layout_image;   //图片框框 包括单张图片 和 recycler
        @BindView(R.id.name_time)
        TextView name_time;  //哪个发的，发表的日期
        @BindView(R.id.collect_count)
        TextView collect_count;  //收藏数
        @BindView(R.id.see_count)
        TextView see_count;  //分享数
        @BindView(R.id.comment_count)
        TextView comment_count;  //评论数
        @BindView(R.id.message_box)
        RelativeLayout message_box;  //简短信息框
        @BindView(R.id.tu)
        ImageView tu;  //图形
        @BindView(R.id.text1)
        TextView text1;  //你还没有收藏任何帖子呦...
        @BindView(R.id.queshen)
        RelativeLayout queshen;  // 缺省框

        public My(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
