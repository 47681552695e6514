// Stand-in for PictureSelector 2's preview screen (com.luck.picture.lib.PictureExternalPreviewActivity):
// the pictures full screen in a pager, zoomable, with "n/total" and a back button on top.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_PATHS = "paths";
    static final String EXTRA_POSITION = "position";

    private List<String> mPaths;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads plain path strings under "paths", while PictureSelector passes LocalMedia items,
        // so a caller that sends its extras gets an empty pager here.
        mPaths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (mPaths == null) {
            mPaths = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photo = new PhotoView(PictureExternalPreviewActivity.this);
                Glide.with(PictureExternalPreviewActivity.this).load(mPaths.get(position)).into(photo);
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(pad, pad, pad, pad);
        bar.addView(mTitle);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        showTitle(position);
    }

    private void showTitle(int position) {
        mTitle.setText((position + 1) + "/" + mPaths.size());
    }
}
