/*
 * Full-screen popup that shows a list of ShopType entries and reports which one was tapped. The
 * constructor inflates the layout, sizes and configures the window, and wires the dismiss view.
 * showAdapter must then be called before showing, so the RecyclerView has a layout manager and an
 * adapter. The index last tapped is kept in position and handed to each PopTypeAdapter that
 * showAdapter builds.
 */
package com.example.tz.tuozhe.shop.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.OnItemParentClickListener;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.MyLinearManager;
import com.example.tz.tuozhe.shop.adapter.PopTypeAdapter;
import com.example.tz.tuozhe.shop.bean.ShopType;

import java.util.List;

public class MyPopopWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private TextView dismiss;
    private Context context;
    OnItemParentClickListener listener;
    /**
     * Index of the last tapped row, 0 until a row is tapped; it carries over between showAdapter
     * calls on the same window.
     */
    int position;

    public MyPopopWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.space_recycler, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // With clipping turned off, the window may extend past the screen edges.
        setClippingEnabled(false);

        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        setBackgroundDrawable(dw);

        dismiss = view.findViewById(R.id.dismiss);
        recyclerView = view.findViewById(R.id.space_recycler);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    public void showAdapter(List<ShopType> list, OnItemParentClickListener  listener){
        this.listener = listener;
        MyLinearManager manager = new MyLinearManager();
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        final PopTypeAdapter newHotAdapter = new PopTypeAdapter(context,list,position);

        newHotAdapter.setOnItemClickListener(new OnItemParentClickListener() {
            @Override
            public void onItemClick(View view, int position2) {
                position = position2;
                newHotAdapter.notifyDataSetChanged();
                listener.onItemClick(view,position);
            }
        });
        recyclerView.setAdapter(newHotAdapter);
    }

    @Override
    public void showAsDropDown(View anchor) {
        //设置高度
        if (Build.VERSION.SDK_INT == 24) {
            // Only on API 24 is the MATCH_PARENT height from the constructor replaced by the space
            // below the anchor; other versions keep the full height.
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            //得到anchor距离屏幕底部的距离
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;

            // Example: with a screen height of 1920 pixels and the anchor's visible bottom at 400,
            // the popup height becomes 1520.
            setHeight(h);
        }
        // A height set here stays on the window for later shows as well.
        super.showAsDropDown(anchor);
    }
}
