/*
 * Shows a post's comments from parallel lists indexed by row position, with comment_id's size
 * giving the row count. Every other list must therefore hold at least that many entries. Each row
 * shows the avatar, name, relative time and content, a like count capped at "99+", and a nested
 * reply list drawn by Comment_florAdapter from that row's JSONArray. Tapping the avatar opens a
 * profile chosen by user_type. The reply box opens a bottom popup editor that calls comment() and
 * reports the reply to the RecyclerviewItemShua callback. The like icon flips iszan and zan_number
 * in place, calls like or cencel_like, and each request sends the token stored in the "DATA"
 * preferences.
 */
package com.example.tz.tuozhe.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Comment.RecyclerviewItemShua;
import com.example.tz.tuozhe.Activity.HomePager.OwnerActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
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

import org.json.JSONArray;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentList_Recycler extends RecyclerView.Adapter<CommentList_Recycler.My> {
    private Context context;
    /**
     * These lists are parallel and indexed by position. iszan holds "1" for liked and "0" for not
     * liked, and user_type holds "1" or "2" to choose the profile screen.
     */
    private List<String> image,name,time,content,comment_id,iszan,user_type,user_id;
    private List<JSONArray> floor;
    private List<Integer> zan_number;
    /**
     * Assigned in onBindViewHolder, so it is set before any row listener that reads the token or
     * nick_name can run. comment, like and cencel_like rely on this because they are only called
     * from those listeners.
     */
    private SharedPreferences data;
    private Activity activity;
    /**
     * The send handler calls this without a null check, so it must be set through setOnclickItem
     * before a reply is sent.
     */
    private RecyclerviewItemShua recyclerviewItemShua;
    /**
     * Holds the length of the most recently edited reply text. It is shared by every popup this
     * adapter opens.
     */
    private int length;
    /**
     * Sent with every reply so the server can attach it to the right post. Both values are fixed
     * at construction.
     */
    private String posts_id,type;
    public void setOnclickItem(RecyclerviewItemShua recyclerviewItemShua){
        this.recyclerviewItemShua = recyclerviewItemShua;
    }
    public CommentList_Recycler(Activity activity,Context context, List<String> image, List<String> name, List<String> time, List<String> content, List<Integer> zan_number,List<String> iszan, List<JSONArray> floor,List<String> comment_id,String posts_id,String type,List<String> user_type,List<String> user_id) {
        this.activity = activity;
        this.context = context;
        this.image = image;
        this.name = name;
        this.time = time;
        this.content = content;
        this.zan_number = zan_number;
        this.iszan = iszan;
        this.floor = floor;
        this.comment_id = comment_id;
        this.posts_id = posts_id;
        this.type = type;
        this.user_type = user_type;
        this.user_id = user_id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.commentlist_recycler,null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // The preferences are fetched again on each bind. This is what assigns the data field that
        // later taps read.
        data = context.getSharedPreferences("DATA",Context.MODE_PRIVATE);
        GlideUtil.displayRoundImage_head(context,image.get(position),holder.head_image,40);
        holder.name.setText(name.get(position));
        try {
            // The stored time must match yyyy-MM-dd HH:mm:ss. If it does not, the exception is
            // only logged and the time view keeps whatever text it already had.
            holder.time.setText(TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")),TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.content.setText(content.get(position));
        // Counts above 99 are capped for display, so 150 shows "99+" and 99 shows "99".
        if(zan_number.get(position)>99){
            holder.number.setText("99+");
        }else {
            holder.number.setText(zan_number.get(position)+"");
        }
        // Any value other than "1" is drawn as not liked.
        if(iszan.get(position).equals("1")){
            holder.number.setTextColor(0xFF273549);
            holder.dianzan.setImageResource(R.drawable.case_zan_sele);
        }else {
            holder.number.setTextColor(0xFF999999);
            holder.dianzan.setImageResource(R.drawable.case_zan);
        }
        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user_id shows a toast. A user_type other than "1" or "2" makes the tap
                // do nothing.
                if(user_id.get(position).isEmpty()){
                    Toast.makeText(activity,"Ta不是手机用户！",Toast.LENGTH_SHORT).show();
                }else if(user_type.get(position).equals("1")){
                    Intent intent = new Intent(context, OwnerActivity.class);
                    intent.putExtra("uid",user_id.get(position));
                    activity.startActivity(intent);
                }else if(user_type.get(position).equals("2")){
                    Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                    intent.putExtra("uid",user_id.get(position));
                    activity.startActivity(intent);
                }
            }
        });
        // A new layout manager and reply adapter are set on every bind because a recycled holder
        // may have shown another comment's replies.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        holder.comment_recycler.setLayoutManager(manager);
        Comment_florAdapter comment_florAdapter = new Comment_florAdapter(context,floor.get(position));
        holder.comment_recycler.setAdapter(comment_florAdapter);
        holder.huifu_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
                View popupView = LayoutInflater.from(context).inflate(R.layout.edittext_pop, null);
                final FixNPopWindow popupWindow = new FixNPopWindow();
                popupWindow.setContentView(popupView);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                final EditText pinglun_ed = (EditText) popupView.findViewById(R.id.pinglun_ed);
                final TextView send = (TextView) popupView.findViewById(R.id.send);
                pinglun_ed.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The send text turns dark when the reply is not empty and grey when it
                        // is. It is only a colour hint: the empty check happens again on send.
                        length = editable.length();
                        if (length > 0) {
                            send.setTextColor(0xFF2A3448);
                        } else if (length <= 0) {
                            send.setTextColor(0xFF999999);
                        }
                    }
                });
                pinglun_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Gaining focus toggles the soft keyboard open. Losing focus hides it
                            // using the activity's decor view token.
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
                        }
                    }
                });
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text is rejected before the login check, so a logged-out user
                        // typing nothing sees "评论不能为空".
                        if(pinglun_ed.getText().toString().isEmpty()){
                            Toast.makeText(activity,"评论不能为空",Toast.LENGTH_SHORT).show();
                        }else if(data.getString("token","").isEmpty()){
                            Toast.makeText(activity,"请先登录！",Toast.LENGTH_SHORT).show();
                        }else {
                            // The list is updated locally through the callback right away; a
                            // failed request shows a toast.
                            comment(pinglun_ed.getText().toString(),comment_id.get(position));
                            // The text is read again before dismiss, and nick_name comes from the
                            // same preferences as the token, so the local row shows the user's
                            // saved name.
                            recyclerviewItemShua.OnclickItem(position,data.getString("nick_name",""),pinglun_ed.getText().toString());
                            popupWindow.dismiss();
                        }
                    }
                });
                // Dismissal by any route, send or an outside tap, restores the window to full
                // opacity after the dimming applied below.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgAlpha(1f);
                    }
                });
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // A background drawable is set so that outside touches reach the popup and dismiss
                // it. Focusable lets the EditText take keyboard input.
                popupWindow.setBackgroundDrawable(dw);

                // The activity window is dimmed to half opacity while the popup is shown at the
                // bottom of the decor view.
                bgAlpha(0.5f);
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,
                        0);
            }
        });
        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.getString("token","").isEmpty()){
                    Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                }else {
                    // The row is updated right away, before the request returns. like and
                    // cencel_like ignore both responses and errors, so the shown count is only the
                    // local one.
                    if(iszan.get(position).equals("0")){
                        like(comment_id.get(position));
                        holder.number.setTextColor(0xFF273549);
                        holder.dianzan.setImageResource(R.drawable.case_zan_sele);
                        iszan.set(position,"1");
                        // The count is raised by one and then capped for display, so 99 becomes
                        // 100 and shows "99+".
                        zan_number.set(position,zan_number.get(position)+1);
                        if(zan_number.get(position)>99){
                            holder.number.setText("99+");
                        }else {
                            holder.number.setText(zan_number.get(position)+"");
                        }
                    }else if(iszan.get(position).equals("1")){
                        cencel_like(comment_id.get(position));
                        holder.number.setTextColor(0xFF999999);
                        holder.dianzan.setImageResource(R.drawable.case_zan);
                        iszan.set(position,"0");
                        // Unliking takes one off the count, never below zero, e.g. 0 stays "0".
                        if(zan_number.get(position)>0){
                            zan_number.set(position,zan_number.get(position)-1);
                        }
                        if(zan_number.get(position)>99){
                            holder.number.setText("99+");
                        }else {
                            holder.number.setText(zan_number.get(position)+"");
                        }
                    }
                }
            }
        });
    }
    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND. The value is 0.5 while
     * the reply popup is open and 1 after it closes.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

    }
    /**
     * Posts a reply to the comment with the given id under posts_id and type; responses are
     * ignored and errors show a toast.
     */
    private void comment(String comment,String id){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token",data.getString("token",""));
        map.put("posts_id",posts_id);
        map.put("comments_id",id);
        map.put("content",comment);
        map.put("type",type);
        // subscribeOn runs the request on the io scheduler, and observeOn delivers callbacks on
        // the main thread, which the toast in onError needs.
        apiRet.getComment(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context,"评论失败，请重试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                    }
                });
    }
    /**
     * Posts a like for one comment id with the app version and saved token. The row has already
     * been updated by the caller.
     */
    private void like(String id){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token",data.getString("token",""));
        map.put("comments_id",id);
        apiRet.getCommentZan(map).observeOn(AndroidSchedulers.mainThread())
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
    /**
     * Posts the removal of a like for one comment id, the same way like does, through
     * getCancelCommentZan.
     */
    private void cencel_like(String id){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token",data.getString("token",""));
        map.put("comments_id",id);
        apiRet.getCancelCommentZan(map).observeOn(AndroidSchedulers.mainThread())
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
        // The row count comes from comment_id, so the other parallel lists must be at least this
        // long or binding a row will index past their end.
        return comment_id.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView head_image,dianzan;
        private TextView name,time,content,number;
        private RecyclerView comment_recycler;
        private RelativeLayout huifu_box;
        public My(View itemView) {
            super(itemView);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            dianzan = (ImageView) itemView.findViewById(R.id.dianzan);
            number = (TextView) itemView.findViewById(R.id.number);
            comment_recycler = (RecyclerView) itemView.findViewById(R.id.comment_recycler);
            huifu_box = (RelativeLayout) itemView.findViewById(R.id.huifu_box);
        }
    }
}
