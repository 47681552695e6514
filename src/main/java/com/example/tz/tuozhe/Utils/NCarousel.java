package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Topic.TopicActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

/**
 * The home banner: one image per BannerBean. A tap opens the banner's target by its type, as the
 * splash ad does: 1 case, 2 topic, 3 video, 4 designer's page, 5 web page; other types open
 * nothing.
 */
public class NCarousel extends StaticPagerAdapter {

    private Context context;
    private List<BannerBean> image;

    /**
     * The list is held, not copied, so getCount and taps follow the caller's list. It must not be
     * null.
     */
    public NCarousel(Context context, List<BannerBean> image) {
        this.context = context;
        this.image = image;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Radius 0 loads with no crop or rounding; the view's CENTER_CROP does the cropping.
        GlideUtil.displayRoundImage(context, image.get(position).getBanner(), imageView, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up by position again at tap time, not when the page is built.
                open(image.get(position));
            }
        });
        return imageView;
    }

    private void open(BannerBean banner) {
        // content is the value sent to the target screen; its meaning depends on type.
        String content = banner.getContent();
        Intent intent;
        // A switch on a String throws NullPointerException when the type is null.
        switch (banner.getType()) {
            case "1":
                intent = new Intent(context, Case_ParticularsOwner.class);
                intent.putExtra("id", content);
                intent.putExtra("respectively", "1");
                break;
            case "2":
                intent = new Intent(context, TopicActivity.class);
                intent.putExtra("id", content);
                break;
            case "3":
                intent = new Intent(context, TaoVideoActivity.class);
                intent.putExtra("id", content);
                break;
            case "4":
                intent = new Intent(context, PullToRefreshStickActivity.class);
                // The designer page reads its key as "uid", not "id".
                intent.putExtra("uid", content);
                break;
            case "5":
                intent = new Intent(context, BannerActivity.class);
                // The web page reads content under "html".
                intent.putExtra("html", content);
                break;
            default:
                // Unknown types return before any intent exists, so the tap does nothing.
                return;
        }
        // NEW_TASK because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        // Zero banners give zero pages.
        return image.size();
    }
}
