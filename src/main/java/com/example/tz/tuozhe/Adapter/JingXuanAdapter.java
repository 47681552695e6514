/*
 * Feeds a home-page RecyclerView with four fixed rows followed by one row per entry of is_type.
 * The fixed rows are a banner carousel, a sign-up row, one featured designer card and a static
 * row, and each entry row is shown as a case, forum post or video card. getItemViewType returns
 * the position itself for content rows, so onCreateViewHolder recovers the content index as
 * viewType-4. onBindViewHolder then reads that same index from the parallel lists given to the
 * constructor. The designer card's follow button calls Attention or Cancel, which post to the
 * server and, on success, flip the shared is_guan flag so the next tap takes the other branch.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.NCarousel;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Home.JingXuanRuzhuItem;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.umeng.analytics.MobclickAgent;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JingXuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types for the four fixed rows at positions 0 to 3; content rows use their own position
     * (4 and up) as view type, so these never clash with them.
     */
    private   final int LUNBO=0;
    private   final int RUZHU=1;
    private   final int SHEJISHI=2;
    private   final int HUA=3;
    /**
     * Receives sign-up row taps: "1" from the shenqing button and "2" from the ruzhu button. It is
     * set through setOnItem and must be in place before either button is tapped.
     */
    private JingXuanRuzhuItem jingXuanRuzhuItem;
    private List<BannerBean> image;
    private Context context;
    /**
     * Publish times in milliseconds since the epoch, indexed like the content lists and turned
     * into labels by getTimeStateNew.
     */
    private List<Long> time;

    /**
     * Data for the single featured designer card. is_guan is "1" when the user already follows
     * shejishi_id and "0" when not, and it is rewritten after a successful follow or unfollow.
     */
    private String shejishi_id,head_image,case_image,name,address,space,is_guan,user_type;

    private String background_image;
    /**
     * Parallel content lists: index i of each list describes the row at position i+4, and
     * is_type.get(i) picks its layout ("1" case, "2" forum, anything else video). Every list needs
     * at least is_type.size() entries, since binding reads each one at that index.
     */
    private List<String> is_type;
    private List<String> id;
    private List<String> content;
    /**
     * One image URL list per content row. Case and video cards show only element 0, so their
     * entries must be non-empty; forum cards hand the whole list to a nested grid.
     */
    private List<List<String>>  case_imageList;
    private List<String> userName_space;
    private List<String> ping_count;
    private List<String> view_count;
    private List<String> collect_count;

    public void setOnItem(JingXuanRuzhuItem jingXuanRuzhuItem){
        this.jingXuanRuzhuItem=jingXuanRuzhuItem;
    }

    /**
     * Keeps the caller's lists by reference without copying them, so later changes the caller
     * makes show up on the next bind. user_type decides which button the sign-up row shows.
     */
    public JingXuanAdapter(Context context, List<BannerBean> image, String shejishi_id, String head_image, String case_image, String name, String address, String space, String is_guan, String background_image,List<String> is_type
    , List<String> id, List<String> content,List<List<String>> case_imageList, List<String> userName_space,List<String> ping_count,List<String> view_count,List<String> collect_count,List<Long> time,String user_type) {
        this.context = context;
        this.image = image;
        this.time = time;
        this.shejishi_id=shejishi_id;
        this.head_image = head_image;
        this.case_image = case_image;
        this.name = name;
        this.address = address;
        this.space = space;
        this.is_guan = is_guan;
        this.background_image = background_image;
        this.is_type=is_type;
        this.id=id;
        this.content=content;
        this.case_imageList=case_imageList;

        this.userName_space=userName_space;
        this.ping_count=ping_count;
        this.view_count=view_count;
        this.collect_count=collect_count;
        this.user_type=user_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType==LUNBO){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanlunbo,parent,false);
            return new Lunbo(view);
        }else
        if (viewType==RUZHU){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanruzhu,parent,false);
            return new Ruzhu(view);
        }else
        if (viewType==SHEJISHI){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanshejishi,parent,false);
            return  new SheJiShi(view);
        }else
        if (viewType==HUA){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanhua,parent,false);
            return new Hua(view);
        } else {
            // For content rows viewType equals the adapter position, so subtracting the four fixed
            // rows gives the content index; e.g. position 6 reads is_type.get(2).
            String type=is_type.get(viewType-4);
            if (type.equals("1")){
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuancase,parent,false);
                return new Case(view);
            }else
           if (type.equals("2")){
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanforum,parent,false);
               return new Forum(view);
            }else {
               View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanvideo,parent,false);
               return new Video(view);
           }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof Lunbo){//轮播图
            final Lunbo lunbo=(Lunbo) holder;
            // The banner advances every 3000 ms; a new NCarousel over image is attached each time
            // this row is bound.
            lunbo.banner_lunbo.setPlayDelay(3000);
            lunbo.banner_lunbo.setHintView(new ColorPointHintView(context,0xfffca004,Color.WHITE));
            lunbo.banner_lunbo.setAdapter(new NCarousel(context,image));

        }else if (holder instanceof  Ruzhu){//入驻签约设计师
            final Ruzhu ruzhu=(Ruzhu) holder;
            // When user_type is "1", only the shenqing button is shown and its tap reports "1";
            // the early return keeps the ruzhu button from being made visible. Every other value,
            // including an empty one, shows ruzhu instead.
            if (!user_type.isEmpty()){
                if (user_type.equals("1")){
                    ruzhu.shenqing.setVisibility(View.VISIBLE);
                    ruzhu.shenqing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jingXuanRuzhuItem.onClick("1");
                        }
                    });
                  return;
                }
            }
            ruzhu.ruzhu.setVisibility(View.VISIBLE);
            ruzhu.ruzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs a Umeng analytics event before passing "2" to the listener.
                    MobclickAgent.onEvent(context, "event_home_cir_design", "首页-签约设计师");
                    jingXuanRuzhuItem.onClick("2");
                }
            });
        }else if (holder instanceof SheJiShi){//设计师
            final SheJiShi shejishiViewHolder=(SheJiShi)holder;
            // Mode 0 is private mode; the "token" entry read here is empty when logged out and
            // gates the follow button.
            final SharedPreferences data = context.getSharedPreferences("DATA", 0);

            GlideUtil.displayRoundImage_head(context,head_image,shejishiViewHolder.head_image,50);


            shejishiViewHolder.name.setText(name);
            shejishiViewHolder.address.setText(address);
            shejishiViewHolder.space.setText(space);

            GlideUtil.displayImage(context,case_image,shejishiViewHolder.case_image);



            // Only the followed state is styled here; for "0" the card keeps the look its layout
            // defines.
            if (is_guan.equals("1")){
             shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
             shejishiViewHolder.guanzhu.setText("已关注");
        }

            shejishiViewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没登陆则去登陆
                if(data.getString("token","").isEmpty()){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else{
                    // Branches on the current is_guan, which Attention and Cancel flip on success,
                    // so taps alternate between follow and unfollow; any other value does nothing.
                    if (is_guan.equals("0")){
                        Attention(shejishiViewHolder);
                    }
                    else if (is_guan.equals("1")){
                        Cancel(shejishiViewHolder);
                    }
                }
            }
        });

            shejishiViewHolder.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the designer's page, passing shejishi_id under the extra "uid".
                    Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                    intent.putExtra("uid",shejishi_id);
                    context.startActivity(intent);
                }
            });

        }else if (holder instanceof Case){//案例
            Case c=(Case)holder;
            // Content index for this row: position 4 maps to entry 0 of every parallel list.
            final int z_position=position-4;

            c.content.setText(content.get(z_position));
           GlideUtil.displayImage(context,case_imageList.get(z_position).get(0),c.iv_photo);
            // Shows the user/space text and a relative time, e.g. "Name | 3天前" for an item
            // published three days ago.
            c.space.setText(userName_space.get(z_position)+" | "+getTimeStateNew(time.get(z_position)));
            c.comment_count.setText(ping_count.get(z_position));
            c.see_count.setText(view_count.get(z_position));
            c.collect_count.setText(collect_count.get(z_position));


            c.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent ownerIntent = new Intent(context, Case_ParticularsOwner.class);
                    ownerIntent.putExtra("id", id.get(z_position));
                    ownerIntent.putExtra("respectively", "1");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an
                    // Activity. The "respectively" extra "1" marks a case, while the video card
                    // sends "6" to the same screen.
                    ownerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(ownerIntent);
                }
            });
        }else if (holder instanceof Forum){//论坛
           Forum forum=(Forum)holder;
            final int z_position=position-4;

            forum.message_text.setText(content.get(z_position));
            forum.name_time.setText(userName_space.get(z_position)+" | "+getTimeStateNew(time.get(z_position)));
            forum.comment_count.setText(ping_count.get(z_position));
            forum.see_count.setText(view_count.get(z_position));
            forum.collect_count.setText(collect_count.get(z_position));

            // Forum images show in a nested three-column vertical staggered grid; its layout
            // manager and adapter are rebuilt on every bind.
            StaggeredGridLayoutManager mLinearLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            forum.forum_recyclerview.setLayoutManager(mLinearLayoutManager);
            // The nested adapter gets this post's full image list and its id.
            ForumShouYeAdapter forumShouYeAdapter=new ForumShouYeAdapter(context,case_imageList.get(z_position),id.get(z_position));
            forum.forum_recyclerview.setAdapter(forumShouYeAdapter);

            //进入帖子详细
            forum.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ForumXQActivity.class);
                    intent.putExtra("id", id.get(z_position));
                    context.startActivity(intent);
                }
            });


        }else if (holder instanceof Video){//视频
            Video video=(Video)holder;
            final int z_position=position-4;

            video.content.setText(content.get(z_position));
            video.name.setText(userName_space.get(z_position)+" | "+getTimeStateNew(time.get(z_position)));
            GlideUtil.displayImage(context,case_imageList.get(z_position).get(0),video.video_image);
            video.comment_count.setText(ping_count.get(z_position));
            video.see_count.setText(view_count.get(z_position));
            video.collect_count.setText(collect_count.get(z_position));


            video.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent ownerIntent = new Intent(context, Case_ParticularsOwner.class);
                    ownerIntent.putExtra("id", id.get(z_position));
                    // Opens the same detail screen as a case, with "respectively" set to "6" for
                    // video.
                    ownerIntent.putExtra("respectively", "6");
                    ownerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(ownerIntent);
                }
            });
        }
    }


    //关注
    private void Attention(final SheJiShi shejishiViewHolder) {
        // Builds a form of version, stored token and follow_id. The request runs on the io
        // scheduler and its result arrives on the main thread, where the toast and view changes
        // are allowed.
        SharedPreferences data = context.getSharedPreferences("DATA", 0);
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token",""));
        map.put("follow_id", shejishi_id);

        apiRet.getAttention(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves the button and is_guan as they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // The server message is toasted for any reply, but only code "1" turns
                            // the button grey with "已关注" and sets is_guan to "1". A reply missing
                            // message or code throws a JSONException, which is printed and changes
                            // nothing.
                            String message = jsonObject1.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            if (jsonObject1.getString("code").equals("1")){
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                                shejishiViewHolder.guanzhu.setText("已关注");
                                is_guan="1";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Mirrors Attention using getCancelAttention: on code "1" it restores the dark "+关注" button
     * and sets is_guan to "0".
     */
    private void Cancel(final SheJiShi shejishiViewHolder) {

        SharedPreferences data = context.getSharedPreferences("DATA", 0);
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token",""));
        map.put("follow_id", shejishi_id);

        apiRet.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            String message = jsonObject1.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            if (jsonObject1.getString("code").equals("1")){
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#273549"));
                                shejishiViewHolder.guanzhu.setText("+关注");
                                is_guan="0";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public int getItemCount() {


        // Four fixed rows plus one per is_type entry; with an empty is_type only the fixed rows
        // appear.
        return 4+is_type.size();
    }

    /**
     * Turns a millisecond timestamp into a relative label, where whole days are diff/86,400,000
     * truncated. Eleven days or more prints yyyy-MM-dd in the default time zone, and 1 to 10 days
     * prints "N天前"; shorter gaps try hours, then minutes, and under a minute gives "刚刚". E.g. 47
     * hours gives day 1 and "1天前", and 3h20m gives "3小时前". A timestamp later than now gives a diff
     * of zero or less and lands on "刚刚".
     */
    public  String getTimeStateNew(Long d){
        Timestamp timeStamp = new Timestamp(d);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newTime=sdf.format(timeStamp);
        long diff = now.getTime() - timeStamp.getTime();
        long day = diff / (1000 * 60 * 60 * 24);

        if (day>=11){
            return newTime;
        }else if (day<=10&&day>=1){
            return day+"天前";
        }else{
            long hour = (diff / (60 * 60 * 1000));
            if (hour>=1){
                return hour+"小时前";
            }else{
                long min = ((diff / (60 * 1000)));
                if (min>=1){
                    return min+"分钟前";
                }else{
                    return "刚刚";
                }
            }
        }
    }
    @Override
    public int getItemViewType(int position) {

        // Positions 0–3 get the fixed-row types, and from 4 on the position itself is the type,
        // which onCreateViewHolder decodes against is_type. Each content row therefore has its own
        // type, so a holder is only reused for the same position.
        if(position==0){
            return LUNBO;
        }else if (position==1){
            return RUZHU;
        }else if(position==2){
            return SHEJISHI;
        }else if(position==3){
            return  HUA;
        }
        return position;
    }

    /**
     * Holder for the banner carousel row.
     */
    private class Lunbo extends RecyclerView.ViewHolder {
        private RollPagerView banner_lunbo;

        private Lunbo(View itemView) {
            super(itemView);
            banner_lunbo=(RollPagerView)itemView.findViewById(R.id.banner_lunbo);
        }
    }
    /**
     * Both buttons are looked up; onBindViewHolder makes one of them visible depending on
     * user_type.
     */
    private class  Ruzhu extends RecyclerView.ViewHolder {
        private View ruzhu,shenqing;

        private Ruzhu(View itemView) {
            super(itemView);
            ruzhu=itemView.findViewById(R.id.ruzhu);
            shenqing=itemView.findViewById(R.id.shenqing);
        }
    }

    /**
     * Holder for the featured designer card: card_guanzhu wraps the follow text guanzhu, and
     * rl_box is the whole tappable card.
     */
    private  class SheJiShi extends RecyclerView.ViewHolder {
        private ImageView head_image,case_image,shejishi_bg;
        private TextView name,address,space,guanzhu;
        private CardView card_guanzhu;
        private  RelativeLayout rl_box;

        private SheJiShi(View itemView) {
            super(itemView);

            head_image=(ImageView) itemView.findViewById(R.id.head_image);
            name=(TextView)itemView.findViewById(R.id.name);
            address=(TextView)itemView.findViewById(R.id.address);
            space=(TextView)itemView.findViewById(R.id.space);
            case_image=(ImageView)itemView.findViewById(R.id.case_image);
            guanzhu=(TextView)itemView.findViewById(R.id.guanzhu);
            card_guanzhu=(CardView)itemView.findViewById(R.id.card_guanzhu);
            rl_box=(RelativeLayout)itemView.findViewById(R.id.rl_box);
            shejishi_bg=(ImageView)itemView.findViewById(R.id.shejishi_bg);
        }
    }

    /**
     * Static row with no views to bind.
     */
    private class Hua extends RecyclerView.ViewHolder {


        private Hua(View itemView) {
            super(itemView);
        }
    }

    class   Case extends RecyclerView.ViewHolder{
        private ImageView iv_photo;
        private TextView content, space,collect_count,see_count,comment_count;
        private RelativeLayout rl_box;

        public Case(View itemView) {
            super(itemView);
            iv_photo=(ImageView) itemView.findViewById(R.id.iv_photo);
            content=(TextView)itemView.findViewById(R.id.content);
            space=(TextView)itemView.findViewById(R.id.space);
            rl_box=(RelativeLayout)itemView.findViewById(R.id.rl_box);
            collect_count=(TextView)itemView.findViewById(R.id.collect_count);
            see_count=(TextView)itemView.findViewById(R.id.see_count);
            comment_count=(TextView)itemView.findViewById(R.id.comment_count);
        }
    }

    class Forum extends RecyclerView.ViewHolder {
        private TextView message_text, name_time,collect_count,see_count,comment_count;
        private RelativeLayout rl_box;
        private RecyclerView forum_recyclerview;
        public Forum(View itemView) {
            super(itemView);

            // The post text lives in the view with id content and is bound through message_text.
            message_text=(TextView) itemView.findViewById(R.id.content);
            name_time=(TextView) itemView.findViewById(R.id.name_time);
            collect_count=(TextView)itemView.findViewById(R.id.collect_count);
            see_count=(TextView)itemView.findViewById(R.id.see_count);
            comment_count=(TextView)itemView.findViewById(R.id.comment_count);
            rl_box=(RelativeLayout)itemView.findViewById(R.id.rl_box);
            forum_recyclerview=(RecyclerView)itemView.findViewById(R.id.forum_recyclerview);
        }
    }
    class   Video extends RecyclerView.ViewHolder{
        private ImageView video_image;
        private TextView content, name,collect_count,see_count,comment_count;
        private RelativeLayout rl_box;

        public Video(View itemView) {
            super(itemView);
            content=(TextView)itemView.findViewById(R.id.content);
            name=(TextView)itemView.findViewById(R.id.name);
            collect_count=(TextView)itemView.findViewById(R.id.collect_count);
            see_count=(TextView)itemView.findViewById(R.id.see_count);
            comment_count=(TextView)itemView.findViewById(R.id.comment_count);
            rl_box=(RelativeLayout)itemView.findViewById(R.id.rl_box);
            video_image=(ImageView)itemView.findViewById(R.id.video_image);
        }
    }
}
