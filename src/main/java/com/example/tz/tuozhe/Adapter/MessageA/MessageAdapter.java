/*
 * Shows a message list whose first two positions are header rows, the notification entry and the
 * list title, followed by one row per message. A message row at adapter position p reads index p -
 * 2 from the parallel lists. Tapping a row closes any open swipe menu, opens the screen matching
 * the message type, hides the unread dot and reports the message as read through Read. The delete
 * button in a row's swipe menu passes the message id and index to the Message_item registered with
 * onDeleteItem. SlidingButtonView callbacks record the one open menu in mMenu, so touching a
 * different row closes it first.
 */
package com.example.tz.tuozhe.Adapter.MessageA;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.DesignerInActivity;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Activity.GuanOrFen.FenSiActivity;
import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.Activity.Message.Message_item;
import com.example.tz.tuozhe.Activity.Message.TongZhiActivity;
import com.example.tz.tuozhe.Activity.SendOrdersActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.Delete.SlidingButtonView;
import com.example.tz.tuozhe.Utils.Delete.Utils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also serves as the swipe listener for every message row; each My2 registers this adapter when it
 * is built.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener{
    /**
     * Both header positions, 0 and 1, use this type and the same layout.
     */
    private final int TONG_TITLE = 0;//统的标题布局
    private final int MESSAGEITEM = 1;//消息布局
    private Context context;
    private SharedPreferences data;
    /**
     * The row whose delete menu is currently open, or null when none is open.
     */
    private SlidingButtonView mMenu;
    /**
     * Receives delete clicks; it stays null until onDeleteItem is called, so it must be set before
     * a delete button is tapped.
     */
    private Message_item message;
    private String status;
    private String tong_title;
    private String tong_time;
    /**
     * "0" means unread and shows the red dot; any other value hides it.
     */
    private List<String> message_status;
    private List<String> head_list;
    private List<String> message_title;
    private List<String> message_content;
    private List<String> message_time;
    private List<String> message_id;
    private List<String> message_type;
    private List<String> source_id;

    /**
     * message_status, head_list, message_title, message_content, message_time, message_id,
     * message_type and source_id are read at the same message index and must stay aligned;
     * message_id decides the count.
     */
    public MessageAdapter(Context context, String status, String tong_title, String tong_time, List<String> message_status, List<String> head_list, List<String> message_title, List<String> message_content, List<String> message_time, List<String> message_id, List<String> message_type, List<String> source_id) {
        this.context = context;
        this.status = status;
        this.tong_title = tong_title;
        this.tong_time = tong_time;
        this.message_status = message_status;
        this.head_list = head_list;
        this.message_title = message_title;
        this.message_content = message_content;
        this.message_time = message_time;
        this.message_id = message_id;
        this.message_type = message_type;
        this.source_id = source_id;
    }

    /**
     * Registers the handler that performs deletes; the adapter only forwards the id and index to
     * it.
     */
    public void onDeleteItem(Message_item message) {
        this.message = message;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Read needs data for the token; it is loaded here because every clickable row was created
        // by this method first.
        data = context.getSharedPreferences("DATA",0);
        //viewType 会在代码下面调用getItemViewType()方法之后返回position对应的type，根据这个type的值填充不同的布局文件
        if (viewType == TONG_TITLE) {
            // Passing the parent with attachToRoot false applies the RecyclerView's layout params
            // without adding the view yet.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messageadapter,parent,false);
            My viewHolder = new My(view);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messageitem,parent,false);
            My2 viewHolder = new My2(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Headers and message rows are told apart by holder class, which getItemViewType sets from
        // the position.
        if (holder instanceof My) {
            My viewHolder1 = (My) holder;
            //给布局里面控件赋值操作
            if (position == 0){
                viewHolder1.tong_rlbox.setVisibility(View.VISIBLE);
                viewHolder1.tong_rlbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(context, TongZhiActivity.class);
                        context.startActivity(intent);
                    }
                });
                viewHolder1.message_tong.setText(tong_title);
             }else if(position == 1){
                viewHolder1.xiaoxi_list.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof My2) {
            // Subtracts the two header rows, so position 2 reads index 0 and position 5 reads
            // index 3.
            final int z_poxition = position - 2;
            final My2 viewHolder2 = (My2) holder;
            if (message_status.get(z_poxition).equals("0")){
                viewHolder2.message_hongdian.setVisibility(View.VISIBLE);
            }else {
                viewHolder2.message_hongdian.setVisibility(View.GONE);
            }
            // Sets the row content to the width from Utils.getScreenWidth, so the swipe menu sits
            // beside the content rather than over it.
            viewHolder2.message_item.getLayoutParams().width = Utils.getScreenWidth(context);
            viewHolder2.message_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断是否有删除菜单打开
                    if (menuIsOpen()) {
                        closeMenu();//关闭菜单
                    }
                    // The type picks the target screen; source_id is passed as the "id" or "html"
                    // extra for the types that need it.
                    String type = message_type.get(z_poxition);
                    final String string = source_id.get(z_poxition);
                    // A type with no case, such as "6" or an unknown value, starts no screen but
                    // still hides the dot and marks the message read below.
                    switch (type) {
                        case "1"://活动
                            //跳转活动详情
                            Intent intent = new Intent(context, BannerActivity.class);
                            intent.putExtra("html", string);
                            context.startActivity(intent);
                            break;
                            case "2"://案例
                                //跳转案例详情
                                Intent intent2 = new Intent(context, Case_ParticularsOwner.class);
                                intent2.putExtra("id", string);
                                // Case "2" and case "13" pass respectively "1", while case "8"
                                // passes "2" to the same activity.
                                intent2.putExtra("respectively", "1");
                                context.startActivity(intent2);
                                break;
                            case "3"://认证
                                //跳转认证审核结果页面
                                Intent intent3 = new Intent(context, DesignerInActivity.class);
                                context.startActivity(intent3);
                                break;
                            case "4"://预约
                                //跳转预约列表
                                Intent intent4 = new Intent(context, SendOrdersActivity.class);
                                context.startActivity(intent4);
                                break;
                            case "5"://新业主
                                //跳转预约业主列表
                                Intent intent5 = new Intent(context, MakeYeZhuActivity.class);
                                context.startActivity(intent5);
                                break;
                            case "7"://业主评论
                            //跳转评论列表
                            Intent intent7 = new Intent(context, CaseCommentActivity.class);
                            intent7.putExtra("id", string);
                            intent7.putExtra("type", "1");
                            context.startActivity(intent7);
                            break;
                        case "8"://案例失败
                            //跳转案例
                            Intent intent8 = new Intent(context, Case_ParticularsOwner.class);
                            intent8.putExtra("id", string);
                            intent8.putExtra("respectively", "2");
                            // Case "8" is the only case that adds FLAG_ACTIVITY_NEW_TASK.
                            intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent8);
                            break;
                        case "9"://预约失败
                            //跳转接单列表
                            Intent intent9 = new Intent(context, SendOrdersActivity.class);
                            context.startActivity(intent9);
                            break;
                        case "10"://案例收藏
                            //跳转案例收藏列表
                            Intent intent10 = new Intent(context, CaseCommentActivity.class);
                            // Cases "10" and "11" start the same screen with type "3"; case "7"
                            // uses type "1".
                            intent10.putExtra("id", string);
                            intent10.putExtra("type", "3");
                            context.startActivity(intent10);
                            break;
                        case "11"://案例评论
                            //跳转案例收藏列表
                            Intent intent11 = new Intent(context, CaseCommentActivity.class);
                            intent11.putExtra("id", string);
                            intent11.putExtra("type", "3");
                            context.startActivity(intent11);
                            break;
                            case "12"://帖子收藏
                                //跳转帖子详情
                                Intent intent12 = new Intent(context, ForumXQActivity.class);
                                intent12.putExtra("id", string);
                                context.startActivity(intent12);
                                break;
                        case "13"://案例审核成功
                            //跳转案例详情
                            Intent intent13 = new Intent(context, Case_ParticularsOwner.class);
                            intent13.putExtra("id", string);
                            intent13.putExtra("respectively", "1");
                            context.startActivity(intent13);
                            break;
                        case "14"://帖子评论
                            //跳转帖子详情
                            Intent intent14 = new Intent(context, ForumXQActivity.class);
                            intent14.putExtra("id", string);
                            context.startActivity(intent14);
                            break;
                        case "15"://粉丝
                            //跳转关注分粉
                            Intent intent15 = new Intent(context, FenSiActivity.class);
                            context.startActivity(intent15);
                            break;
                    }
                    // Only the view changes here; message_status keeps its old value, so after a
                    // rebind the dot follows that list.
                    viewHolder2.message_hongdian.setVisibility(View.GONE);
                    // Sends the read report after navigation has started; the response is not
                    // checked.
                    Read(message_id.get(z_poxition));
                }
            });
            viewHolder2.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the message index rather than the adapter position, so the handler
                    // must add 2 when it notifies the adapter.
                    message.onClickDeleteItem(message_id.get(z_poxition), z_poxition);
                    closeMenu();
                }
            });
            ((My2) holder).slidingButtonView.setVisibility(View.VISIBLE);
            // Loads the avatar through GlideUtil with the value 40 for rounding.
            GlideUtil.displayRoundImage_head(context,head_list.get(z_poxition),viewHolder2.head_image,40);
            viewHolder2.message_item_title.setText(message_title.get(z_poxition));
            viewHolder2.message_item_content.setText(message_content.get(z_poxition));
            try {
                // The stored time must match "yyyy-MM-dd HH:mm:ss"; if parsing fails the exception
                // is printed and the field keeps whatever text the recycled view already had.
                viewHolder2.message_time.setText(TimeUtils.MessageTime(DateUtils.getDateFormat(message_time.get(z_poxition),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), TimeUtils.getSystemTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports one message as read by sending type "2" with its id; the response and any error are
     * ignored.
     */
    private void Read(String id) {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(context));
        params.put("token", data.getString("token",""));
        params.put("type", "2");
        params.put("id", id);
        // The request runs on the IO scheduler and the callbacks run on the main thread.
        service.getMessageOperation(params).observeOn(AndroidSchedulers.mainThread())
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
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Two header rows are always added, so an empty message list still shows 2 rows.
        return message_id.size()+2;
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Called by a row when its menu opens; only the latest open row is kept.
        mMenu = (SlidingButtonView)view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on the row whose menu is already open leaves it open, while a touch on any other
        // row closes it.
        if(menuIsOpen()) {
            if(mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    public void closeMenu() {
        // mMenu must be non-null here; clearing it afterwards makes menuIsOpen return false.
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * True whenever a row's menu has been recorded as open and not yet closed.
     */
    public Boolean menuIsOpen() {
        if(mMenu != null) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 map to the header type, and 2 and above map to message rows; for
        // example, position 3 shows message index 1.
        if (position <= 1){
            return TONG_TITLE;
        }else {
            return MESSAGEITEM;
        }
    }

    /**
     * Holds the header sections; which section is shown depends on the position, not on a separate
     * view type.
     */
    class My extends RecyclerView.ViewHolder{
        private RelativeLayout tong_rlbox;
        private RelativeLayout xiaoxi_list;
        private TextView message_tong;
        private TextView kaiqi_onclcik;
        private RelativeLayout quanxian;

        public My(View itemView) {
            super(itemView);
            tong_rlbox = (RelativeLayout)itemView.findViewById(R.id.tong_rlbox);
            xiaoxi_list = (RelativeLayout)itemView.findViewById(R.id.xiaoxi_list);
            message_tong = (TextView)itemView.findViewById(R.id.message_tong);
            kaiqi_onclcik = (TextView)itemView.findViewById(R.id.kaiqi_onclcik);
            quanxian = (RelativeLayout)itemView.findViewById(R.id.quanxian);
        }
    }

    /**
     * Holds one message row together with its swipe container and delete button.
     */
    class My2 extends RecyclerView.ViewHolder{

        private RelativeLayout message_item;
        private ImageView message_hongdian;
        private TextView tv_delete;
        private SlidingButtonView slidingButtonView;
        private ImageView head_image;
        private TextView message_item_title;
        private TextView message_item_content;
        private TextView message_time;

        public My2(View itemView) {
            super(itemView);
            message_item = (RelativeLayout)itemView.findViewById(R.id.message_item);
            message_hongdian = (ImageView)itemView.findViewById(R.id.message_hongdian);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            slidingButtonView = (SlidingButtonView)itemView.findViewById(R.id.slidingButtonView);
            head_image = (ImageView)itemView.findViewById(R.id.head_image);
            message_item_title = (TextView)itemView.findViewById(R.id.message_item_title);
            message_item_content = (TextView)itemView.findViewById(R.id.message_item_content);
            message_time = (TextView)itemView.findViewById(R.id.message_time);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MessageAdapter.this);
        }
    }
}
