/*
 * Feeds banner pages to a rolling view pager. Each page is a new full-size, centre-cropped
 * ImageView that loads its banner image through GlideUtil. Tapping a page that carries a goods id
 * leads on either to a login prompt or to that product's page.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.LoginDialog;
import com.example.tz.tuozhe.shop.bean.MallBanner;
import com.example.tz.tuozhe.shop.ui.GoodsDetailActivity;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {
    private List<MallBanner> image;
    private Context context;

    public BannerAdapter(Context context, List<MallBanner> list) {
        this.context = context;
        this.image = list;

    }

    @Override
    public View getView(ViewGroup container, final int position) {
        // A fresh view is built on every call, so nothing from an earlier page is reused. The
        // adapter's own context, not the container's, is used for loading images and for starting
        // activities.
        ImageView imageView = new ImageView(container.getContext());
        GlideUtil.displayRoundImage(context, image.get(position).getImg_url(), imageView,0);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both a null and an empty id, so banners without a
                // product do nothing when tapped.
                if (TextUtils.isEmpty(image.get(position).getGoods_id())) {
                    return;
                }
                // When TzApp.needsLogin() is true a login dialog is shown; otherwise the goods detail
                // screen opens with the banner's goods id.
                if(TzApp.needsLogin()){
                    new LoginDialog(context).show();
                }else{
                    context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("goods_id", image.get(position).getGoods_id()));
                }

            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        return image.size();
    }


}
