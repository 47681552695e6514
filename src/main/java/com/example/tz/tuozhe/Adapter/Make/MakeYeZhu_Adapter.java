/*
 * Binds appointment records, held as parallel lists indexed by row position, into cards whose
 * layout depends on user_type. When user_type is "1" the card only shows the record and a status
 * message. Any other user_type shows accept and reject buttons while a record is pending. Each
 * button calls is_jieshou, which posts the choice to the service and, when the reply code is "1",
 * writes the new status into the status list and updates the holder in place. Every list must hold
 * at least id.size() entries, because getItemCount uses that count and binding reads each list at
 * the same position.
 */
package com.example.tz.tuozhe.Adapter.Make;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each row's data is spread across the parallel lists below, all read at the same position; id
 * decides the row count.
 */
public class MakeYeZhu_Adapter extends RecyclerView.Adapter<MakeYeZhu_Adapter.My> {
    private Context context;
    private List<String> name;
    private List<String> time;
    /**
     * Status codes compared in binding: "5" is accepted, "6" is rejected, and any other value
     * counts as pending.
     */
    private List<String> status;
    private List<String> mobile;
    private List<String> note;
    private List<String> address;
    private List<String> area;
    private List<String> fengge;
    private List<String> bud;
    private List<String> strings;
    private ArrayList<String> style_list;
    private List<String> id;
    private List<String> s_mobile;
    /**
     * Selects the binding branch: "1" gives the read-only view, any other value gives the
     * actionable view.
     */
    private String user_type;

    /**
     * Loaded in is_jieshou just before the token is read, not in the constructor.
     */
    private SharedPreferences data;

    /**
     * Keeps references to the caller's lists rather than copies, so status changes made in
     * is_jieshou are also seen by the caller.
     */
    public MakeYeZhu_Adapter(Context context, List<String> id, List<String> name, List<String> address, List<String> time, List<String> fengge, List<String> note, List<String> status, List<String> area, List<String> mobile, List<String> s_mobile, ArrayList<String> style_list, List<String> strings, List<String> bud, String user_type) {
        this.context = context;
        this.id = id;
        this.name = name;
        this.address = address;
        this.time = time;
        this.fengge = fengge;
        this.note = note;
        this.status = status;
        this.area = area;
        this.mobile = mobile;
        this.s_mobile = s_mobile;
        this.style_list = style_list;
        this.strings = strings;
        this.bud = bud;
        this.user_type = user_type;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.makeyezhu_adapter, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Both branches fill the same six text fields; they differ only in how the status block
        // and buttons are shown.
        if(user_type.equals("1")){
            holder.name.setText(name.get(position));
            holder.mobile.setText(mobile.get(position));
            holder.time.setText("预约时间："+ TimeUtils.timet(time.get(position)));
            holder.message.setText(address.get(position)+" | "+fengge.get(position)+" | "+area.get(position)+"m²");
            // Joins strings, style_list and bud with " | " and a 万元 suffix; for entries "a", "b"
            // and "30" this gives "a | b | 30万元".
            holder.message1.setText(strings.get(position) +" | "+style_list.get(position) +" | "+bud.get(position)+"万元");
            holder.note.setText("备注:"+note.get(position));
            // Only "5" and "6" are special; every other status, including an empty one, falls to
            // the pending text.
            if (status.get(position).equals("5")) {

                holder.state.setText("预约成功");
            } else if (status.get(position).equals("6")) {
                holder.state.setText("预约失败");
                holder.text13.setTextColor(Color.parseColor("#F1635E"));
                holder.text13.setText("您的申请没有通过审核，如有疑问请联系微信：\ndemo—contact");
            } else {
                holder.state.setText("正在预约");
                holder.text13.setText("运营小姐姐将在1-3个工作日与您联系，请耐心等待！");
            }
        }else {
            holder.name.setText(name.get(position));
            holder.mobile.setText(mobile.get(position));
            holder.time.setText("预约时间："+ TimeUtils.timet(time.get(position)));
            holder.message.setText(address.get(position)+" | "+fengge.get(position)+" | "+area.get(position)+"m²");
            holder.message1.setText(strings.get(position) +" | "+style_list.get(position) +" | "+bud.get(position)+"万元");
            holder.note.setText("备注:"+note.get(position));
            // The explanatory text13 line appears only in the user_type "1" view.
            holder.text13.setVisibility(View.GONE);
            // Accepted: the buttons and rejection note are hidden, the owner block is shown, and
            // tapping lianxi opens the dialer.
            if (status.get(position).equals("5")) {
                holder.ll_button.setVisibility(View.GONE);
                holder.text_zhuangtai.setVisibility(View.GONE);
                holder.yezhu_xinxi.setVisibility(View.VISIBLE);
                holder.name_yezhu.setText("业主："+"\n"+name.get(position)+" | "+address.get(position)+" | "+mobile.get(position));
                holder.state.setText("已接单");

                holder.lianxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + mobile.get(position)));
                        context.startActivity(intent);
                    }
                });

            } else if (status.get(position).equals("6")) {
                // Rejected: only the rejection note text_zhuangtai stays visible.
                holder.ll_button.setVisibility(View.GONE);
                holder.text_zhuangtai.setVisibility(View.VISIBLE);
                holder.yezhu_xinxi.setVisibility(View.GONE);
                holder.state.setText("已拒绝");
            } else {
                // Pending: the buttons are shown and the state text is cleared.
                holder.ll_button.setVisibility(View.VISIBLE);
                holder.text_zhuangtai.setVisibility(View.GONE);
                holder.yezhu_xinxi.setVisibility(View.GONE);
                holder.state.setText("");

                // Accept sends oper_id "5" and reject sends "6"; these match the status codes, so
                // the same value is later stored in status.
                holder.jieshou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        is_jieshou(position,"5",holder);
                    }
                });

                holder.jujue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        is_jieshou(position,"6",holder);
                    }
                });
            }
        }
    }

    /**
     * Sends the accept or reject choice for the record at position and, on success, moves the
     * holder into the matching accepted or rejected layout without a full rebind.
     */
    private void is_jieshou(final int position, final String type, final My holder) {
        // Mode 0 is MODE_PRIVATE; a missing token becomes an empty string.
        data = context.getSharedPreferences("DATA", 0);
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(context));
        params.put("token", data.getString("token", ""));
        params.put("id", id.get(position));
        params.put("oper_id", type);
        // The request runs on the IO scheduler and results arrive on the main thread, so onNext
        // can change views directly.
        service.getIsTakein(params).observeOn(AndroidSchedulers.mainThread())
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
                            // The Gson object is turned into org.json through its text so
                            // getString can be used; a missing "message" or "code" key throws
                            // JSONException, which is caught below.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // The server message is shown whatever the code is.
                            Toast.makeText(context, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                            // Any code other than "1" leaves both the list and the views
                            // unchanged.
                            if (jsonObject1.getString("code").equals("1")) {
                                // The status list is updated along with the on-screen holder, so
                                // a later rebind shows the new status.
                                status.set(position, type);
                                // The buttons are hidden for both outcomes, so a second choice
                                // can't be made from this holder.
                                holder.ll_button.setVisibility(View.GONE);
                                if (type.equals("5")) {
                                    holder.yezhu_xinxi.setVisibility(View.VISIBLE);
                                    holder.name_yezhu.setText("业主："+"\n"+name.get(position)+" | "+address.get(position)+" | "+mobile.get(position));

                                    holder.lianxi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                                    .parse("tel:" + mobile.get(position)));
                                            context.startActivity(intent);
                                        }
                                    });
                                    holder.state.setText("已接单");
                                } else if (type.equals("6")) {
                                    // Reject shows only the rejection note; the owner block stays
                                    // hidden.
                                    holder.text_zhuangtai.setVisibility(View.VISIBLE);
                                    holder.state.setText("已拒绝");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return id.size();
    }

    /**
     * Caches each card's views once so binding avoids repeated findViewById calls.
     */
    class My extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView time;
        private TextView state;
        private TextView mobile;
        private TextView message;
        private TextView note;
        private TextView message1;
        private TextView text13;
        private LinearLayout ll_button;
        private Button jieshou;
        private Button jujue;
        private TextView text_zhuangtai;
        private RelativeLayout yezhu_xinxi;
        private TextView name_yezhu;
        private TextView lianxi;



        public My(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            state = (TextView) itemView.findViewById(R.id.state);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            message = (TextView) itemView.findViewById(R.id.message);
            note = (TextView) itemView.findViewById(R.id.note);
            message1 = (TextView) itemView.findViewById(R.id.message1);
            text13 = (TextView) itemView.findViewById(R.id.text13);
            ll_button = (LinearLayout) itemView.findViewById(R.id.ll_button);
            jieshou = (Button) itemView.findViewById(R.id.jieshou);
            jujue = (Button) itemView.findViewById(R.id.jujue);
            text_zhuangtai = (TextView) itemView.findViewById(R.id.text_zhuangtai);
            yezhu_xinxi = (RelativeLayout) itemView.findViewById(R.id.yezhu_xinxi);
            name_yezhu = (TextView) itemView.findViewById(R.id.name_yezhu);
            lianxi = (TextView) itemView.findViewById(R.id.lianxi);
        }
    }


}
