/*
 * Builds the home screen list: three fixed header rows (a banner carousel, a grid of ten shortcut
 * cards, and a VIP and inspiration strip) followed by one row per CaseEntity in lists.
 * getItemViewType picks the row kind from the position and, for feed rows, from the entity's
 * is_type. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it,
 * subtracting 3 from the adapter position to index lists. The SharedPreferences data supplies the
 * token and vip values that decide whether a tap goes to login or to the VIP screen. Each feed row
 * shows its creation time through getTimeStateNew.
 */
package com.example.tz.tuozhe.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Activity.Vip.VipActivity;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.NCarousel;
import com.example.tz.tuozhe.View.Fragment.Home.FragActivity;
import com.example.tz.tuozhe.entity.CaseEntity;
import com.jude.rollviewpager.RollPagerView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

/*
首页适配器
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read on every bind and click rather than cached: an empty "token" means logged out, and a
     * "vip" value of exactly "1" means the user already has VIP.
     */
    private final SharedPreferences data;
    private final Context context;
    /**
     * Feed data, where index i appears at adapter position i + 3. The field holds the caller's
     * list reference, so the caller must notify the adapter after changing it.
     */
    private final List<CaseEntity> lists;
    /**
     * Banner entries, handed to a new NCarousel each time the banner row binds.
     */
    private final List<BannerBean> image;
    /**
     * These three values double as view types and as the header positions; getItemViewType returns
     * 3, 4 or 5 for case, forum and video feed rows, so a feed row never collides with a header type.
     */
    private final int LUNBO = 0;   //轮播广告
    private final int HONGKING = 1;  //Logo展示按钮
    private final int VIP = 2;  //VIP

    public HomeAdapter(Context context, List<BannerBean> image, List<CaseEntity> lists, SharedPreferences data) {
        this.context = context;
        this.lists = lists;
        this.image = image;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LUNBO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanlunbo, parent, false);
            return new Lunbo(view);
        } else if (viewType == HONGKING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_hongking, parent, false);
            return new HongKing(view);
        }
        else if (viewType == VIP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_adapter_vip, parent, false);
            return new Vip(view);
        }

        // Feed rows are laid out from the entity's is_type: "1" is a case, "2" is a forum post,
        // and any other value falls through to the video layout. A null is_type throws in getItemViewType.
        if (viewType == 3) {//如果布局没有returns掉,就看看是哪个布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuancase, parent, false);
            return new Case(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanforum, parent, false);
            return new Forum(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanvideo, parent, false);
            return new Video(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Lunbo) {
            Lunbo viewHolder = (Lunbo) holder;
            // The banner row rebuilds its hint view and carousel adapter on every bind, using a
            // 3000 ms autoplay delay.
            viewHolder.banner_lunbo.setPlayDelay(3000);
            viewHolder.banner_lunbo.setHintView(new MyHintView(context, Color.WHITE, 0x80F0F0F0));
            viewHolder.banner_lunbo.setAdapter(new NCarousel(context, image));

        } else if (holder instanceof HongKing) {
            HongKing viewHolder = (HongKing) holder;
            //跳转到Frag相应的Fragment
            viewHolder.card01.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 0)));
            viewHolder.card02.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 1)));
            viewHolder.card03.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 2)));
            viewHolder.card04.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 3)));
            viewHolder.card05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no stored token the tap goes to LoginActivity; otherwise VipActivity
                    // opens with viptime "0".
                    if (data.getString("token","").isEmpty()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, VipActivity.class).putExtra("viptime", "0"));
                    }
                }
            });
            viewHolder.card06.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 5)));
            viewHolder.card07.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 6)));
            viewHolder.card08.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 7)));
            viewHolder.card09.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 8)));
            viewHolder.card10.setOnClickListener(v -> context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 9)));

        } else if (holder instanceof Vip) {
            Vip viewHolder = (Vip) holder;
            // A missing "vip" key defaults to "0", so the VIP image stays visible unless the
            // stored flag is exactly "1".
            if (data.getString("vip", "0").equals("1")) {//已经是VIP
                viewHolder.home_adapter_image_vip.setVisibility(View.GONE);
            } else {
                viewHolder.home_adapter_image_vip.setVisibility(View.VISIBLE);
            }
            viewHolder.home_adapter_image_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same login gate as card05: an empty token leads to login, and
                    // any other value leads to VipActivity with viptime "0".
                    if (data.getString("token","").isEmpty()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, VipActivity.class);
                        intent.putExtra("viptime", "0");
                        context.startActivity(intent);
                    }
                }
            });
            //灵感库
            viewHolder.rela_lingganku.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same FragActivity page as card03, which is index 2.
                    context.startActivity(new Intent(context, FragActivity.class).putExtra("index", 2));
                }
            });

        } else if (holder instanceof Case) {
            Case viewHolder = (Case) holder;
            // Header rows take positions 0–2, so position 3 maps to lists[0]. The click lambda
            // captures this pos and reads lists at that index when tapped, not at bind time.
            int pos = position - 3;
            viewHolder.content.setText(lists.get(pos).getTitle());
            // Only the first logo is shown. An empty logo list makes get(0) throw
            // IndexOutOfBoundsException, and the cast requires that element to be a String.
            GlideUtil.displayImage(context, (String) lists.get(pos).getLogo().get(0), viewHolder.iv_photo);
            viewHolder.space.setText(getTimeStateNew(lists.get(pos).getCreatime()));
            viewHolder.rl_box.setOnClickListener(v -> {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                intent.putExtra("id", lists.get(pos).getId());
                intent.putExtra("respectively", "1");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        } else if (holder instanceof Forum) {
            Forum viewHolder = (Forum) holder;
            int pos = position - 3;
            viewHolder.message_text.setText(lists.get(pos).getTitle());
            viewHolder.name_time.setText(getTimeStateNew(lists.get(pos).getCreatime()));
            // A fresh three-column staggered layout manager and nested adapter are created on
            // every bind, so a recycled holder never keeps another post's images.
            StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            viewHolder.forum_recyclerview.setLayoutManager(staggered);     //设置图片每排显示3个
            // The nested adapter receives the whole logo list of this post together with its id.
            ForumShouYeAdapter adapter2 = new ForumShouYeAdapter(context, lists.get(pos).getLogo(), lists.get(pos).getId());
            viewHolder.forum_recyclerview.setAdapter(adapter2);
            viewHolder.rl_box.setOnClickListener(v -> {
                Intent intent = new Intent(context, ForumXQActivity.class);
                // Forum rows open ForumXQActivity with only the id and no task flag, unlike case
                // and video rows.
                intent.putExtra("id", lists.get(pos).getId());
                context.startActivity(intent);
            });
        } else if (holder instanceof Video) {
            Video viewHolder = (Video) holder;
            int pos = position - 3;
            viewHolder.content.setText(lists.get(pos).getTitle());
            viewHolder.name.setText(getTimeStateNew(lists.get(pos).getCreatime()));
            GlideUtil.displayImage(context, (String) lists.get(pos).getLogo().get(0), viewHolder.video_image);
            viewHolder.rl_box.setOnClickListener(v -> {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                intent.putExtra("id", lists.get(pos).getId());
                // The target is the same as for case rows; the only difference is that
                // "respectively" is "6" here instead of "1".
                intent.putExtra("respectively", "6");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {  //返回RecyclerView的item条目个数
        // Three header rows plus one row per entity; with an empty list only the headers show.
        return lists.size() + 3;
    }

    //广告轮播
    private class Lunbo extends RecyclerView.ViewHolder {
        private RollPagerView banner_lunbo;

        private Lunbo(View itemView) {
            super(itemView);
            banner_lunbo = itemView.findViewById(R.id.banner_lunbo);
        }
    }

    //logo+名称
    private class HongKing extends RecyclerView.ViewHolder {
        /**
         * The ten cards are looked up once per holder here, and onBindViewHolder attaches their
         * click listeners on each bind.
         */
        private LinearLayout card01;
        private LinearLayout card02;
        private LinearLayout card03;
        private LinearLayout card04;
        private LinearLayout card05;
        private LinearLayout card06;
        private LinearLayout card07;
        private LinearLayout card08;
        private LinearLayout card09;
        private LinearLayout card10;

        private HongKing(View itemView) {
            super(itemView);
            card01 = itemView.findViewById(R.id.card01);
            card02 = itemView.findViewById(R.id.card02);
            card03 = itemView.findViewById(R.id.card03);
            card04 = itemView.findViewById(R.id.card04);
            card05 = itemView.findViewById(R.id.card05);
            card06 = itemView.findViewById(R.id.card06);
            card07 = itemView.findViewById(R.id.card07);
            card08 = itemView.findViewById(R.id.card08);
            card09 = itemView.findViewById(R.id.card09);
            card10 = itemView.findViewById(R.id.card10);
        }
    }

    //VIP
    private class Vip extends RecyclerView.ViewHolder {
        private ImageView home_adapter_image_vip;
        /**
         * Kept as a plain View because only its click listener is used.
         */
        private View rela_lingganku;

        private Vip(View itemView) {
            super(itemView);
            home_adapter_image_vip = itemView.findViewById(R.id.home_adapter_image_vip);
            rela_lingganku = itemView.findViewById(R.id.rela_lingganku);
        }
    }

    //标题headline
    class Case extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView space;
        private TextView content;
        private RelativeLayout rl_box;

        public Case(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            content = itemView.findViewById(R.id.content);
            space = itemView.findViewById(R.id.space);
            rl_box = itemView.findViewById(R.id.rl_box);
        }
    }

    //论坛
    class Forum extends RecyclerView.ViewHolder {
        private RecyclerView forum_recyclerview;
        private TextView message_text;
        private TextView name_time;
        private RelativeLayout rl_box;

        public Forum(View itemView) {
            super(itemView);
            // The forum title uses the view id content, the same id that case and video rows use
            // for their titles.
            message_text = itemView.findViewById(R.id.content);
            name_time = itemView.findViewById(R.id.name_time);
            rl_box = itemView.findViewById(R.id.rl_box);
            forum_recyclerview = itemView.findViewById(R.id.forum_recyclerview);
        }
    }

    //视频
    class Video extends RecyclerView.ViewHolder {
        private ImageView video_image;
        private TextView content;
        private TextView name;
        private RelativeLayout rl_box;

        public Video(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);
            rl_box = itemView.findViewById(R.id.rl_box);
            video_image = itemView.findViewById(R.id.video_image);
        }
    }

    /**
     * Turns a millisecond epoch time into a relative label by truncating the elapsed time to whole
     * minutes, hours and days. Under one minute gives "刚刚", under one hour "N分钟前", under one day
     * "N小时前", 1 to 10 days "N天前", and 11 days or more the date as yyyy-MM-dd in the default time
     * zone. Example: 90 minutes ago gives hours = 1, so "1小时前"; 36 hours ago gives days = 1, so
     * "1天前". A future time has a negative diff and yields "刚刚". A null argument throws when
     * unboxed.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTimeStateNew(Long long_time) {
        final Timestamp timestamp = new Timestamp(long_time);
        final Timestamp now = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat OLD_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        long diff = now.getTime() - timestamp.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long minutes = diff / (1000 * 60);
        long hours = diff / (1000 * 60 * 60);
        if (days < 11) {
            if (days > 10 || days < 1) {
                if (hours < 1) {
                    if (minutes < 1) {
                        return "刚刚";
                    } else {
                        return minutes + "分钟前";
                    }
                } else {
                    return hours + "小时前";
                }
            } else {
                return days + "天前";
            }
        } else {
            return OLD_FORMAT.format(timestamp);
        }
    }

    //根据位置确定布局
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are always the fixed headers, whatever lists holds.
        if (position == 0) {
            return LUNBO;
        } else if (position == 1) {
            return HONGKING;
        } else if (position == 2) {
            return VIP;
        }
        // Feed rows return a view type by is_type, so ViewHolders are reused between feed rows of the same kind.
        String type = lists.get(position - 3).getIs_type();
        return type.equals("1") ? 3 : type.equals("2") ? 4 : 5;
    }

}
