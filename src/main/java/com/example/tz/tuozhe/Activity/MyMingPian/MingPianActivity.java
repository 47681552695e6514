/*
 * Shows two card layouts in a swipeable pager that stays in step with a radio group, and turns the
 * page on screen into a bitmap to save to the gallery or hand to the share managers. initview
 * wires the buttons and calls setMingPian, which builds the pager and both listeners. The field
 * qubie is updated whenever a page is selected, and every save or share action reads it to pick
 * the view to capture. Saving writes a JPEG and stores its path in loadUrl; the qq action reads
 * that field, so it saves first and shares second.
 */
package com.example.tz.tuozhe.Activity.MyMingPian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.tz.tuozhe.Activity.Sty.GerenOne_fragment;
import com.example.tz.tuozhe.Activity.Sty.GerenTwo_fragment;
import com.example.tz.tuozhe.Adapter.MyFragmentPagerAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.share.ShareQQManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiXinManager;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MingPianActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup rg_home_button;
    private ViewPager home_viewpager;
    /*分享链接*/
    private String loadUrl;
    /*当前界面0或1*/
    private int qubie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_pian);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));

        // Runs after setContentView because every findViewById in initview needs the inflated
        // layout.
        initview();
    }

    private void initview() {
        home_viewpager=findViewById(R.id.viewpager2);
        rg_home_button=findViewById(R.id.rg_home_button);


        LinearLayout bc_image=findViewById(R.id.bc_image);
        LinearLayout wx_image=findViewById(R.id.wx_image);
        LinearLayout pyq_image=findViewById(R.id.pyq_image);
        LinearLayout qq_image=findViewById(R.id.qq_image);
        LinearLayout wb_image=findViewById(R.id.wb_image);
        ImageView return_=findViewById(R.id.return_);

        bc_image.setOnClickListener(this);
        wx_image.setOnClickListener(this);
        pyq_image.setOnClickListener(this);
        qq_image.setOnClickListener(this);
        wb_image.setOnClickListener(this);
        return_.setOnClickListener(this);

        setMingPian();
    }

    /*名片*/
    private void setMingPian() {
        // Starts at 0 to match the first page, because no onPageSelected call has run yet.
        qubie=0;
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(new GerenOne_fragment());
        fragments.add(new GerenTwo_fragment());
        MyFragmentPagerAdapter adapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        home_viewpager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both fragments alive, so either page still has a
        // view to capture after a swipe.
        home_viewpager.setOffscreenPageLimit(1);
        home_viewpager.setCurrentItem(qubie);

        // A tap on a button scrolls the pager to that page, with a smooth scroll.
        rg_home_button.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.one:
                        home_viewpager.setCurrentItem(0,true);
                        break;
                    case R.id.two:
                        home_viewpager.setCurrentItem(1,true);
                        break;
                }

            }
        });

        home_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page on screen for onClick. Checking the matching button then fires
                // onCheckedChanged, which asks for the page that is already current, so the two
                // listeners do not keep triggering each other.
                qubie=position;
                switch(position){
                    case 0:
                        rg_home_button.check(R.id.one);
                        break;
                    case 1:
                        rg_home_button.check(R.id.two);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.bc_image:
                // Captures the pager child at index qubie. If the capture returns null,
                // setBc_image still creates the folder but writes nothing.
                setBc_image(getCacheBitmapFromView(home_viewpager.getChildAt(qubie)));
                break;
            case R.id.wx_image:
                // If the capture fails, nothing is shared and no message appears. The wx button
                // passes 0 to shareWeiXinPicture and the pyq button passes 1.
                Bitmap bitmap=getCacheBitmapFromView(home_viewpager.getChildAt(qubie));
                if (bitmap==null){
                }else {
                    ShareWeiXinManager.shareWeiXinPicture(bitmap,0);
                }
                break;
            case R.id.pyq_image:
                Bitmap bitmap2=getCacheBitmapFromView(home_viewpager.getChildAt(qubie));
                if (bitmap2==null){
                }else {
                    ShareWeiXinManager.shareWeiXinPicture(bitmap2,1);
                }
                break;
            case R.id.qq_image:
                // Saving first sets loadUrl to the new file before it is passed to ShareQQManager.
                // If the capture is null, loadUrl keeps its earlier value, which is null when
                // nothing has been saved yet.
                setBc_image(getCacheBitmapFromView(home_viewpager.getChildAt(qubie)));
                new ShareQQManager(getApplicationContext()).shareToQQ(this,loadUrl);
                break;
            case R.id.wb_image:
                break;
        }
    }

    /*保存*/
    private void setBc_image(Bitmap bitmap){

        // The trailing slash lets loadUrl be built as path + filename with no extra separator.
        String path=Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM +File.separator+"设计吧/";
        File file =new File(path);
        // The folder is created before the null check, so it exists even when no image is written.
        if(!file.exists() || !file.isDirectory()){
            file.mkdirs();
        }
        if (bitmap==null){
            return;
        }
        try{
            FileOutputStream outputStream;
            // The name comes from the current epoch milliseconds, for example 1700000000000.jpeg.
            // A second save in the same millisecond reuses that name and overwrites the file.
            String filename = System.currentTimeMillis()+".jpeg";
            loadUrl=path+filename;
            File picfile=new File(path,filename);
            outputStream = new FileOutputStream(picfile);
            // Quality 100 is the highest JPEG quality setting that compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            outputStream.flush();
            outputStream.close();
            // Asks the media scanner to scan the new file so the gallery shows the new image.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picfile)));
            ShowToast("名片保存至：\n"+path);
        }catch (FileNotFoundException e){
            // On failure the stack trace is printed and the toast above is skipped.
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 将布局转换成bitmap
     */
    public Bitmap getCacheBitmapFromView(View view) {
        // view must be non-null. The drawing cache is turned on and built so that its current
        // rendering can be read back as a bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        final Bitmap bitmap;
        if (drawingCache != null) {
            // The cache is copied because disabling the cache on the next line releases the cached
            // bitmap, and the caller still needs the image.
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            // getDrawingCache returns null when the view has no size, for example before layout.
            // Caching is then left enabled.
            bitmap = null;
        }
        return bitmap;
    }


}
