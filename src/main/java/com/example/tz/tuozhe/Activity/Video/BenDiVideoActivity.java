/*
 * Plays a single video whose URI arrives in the intent extra "uri", using the same player view as
 * the course screen. The onResume, onConfigurationChanged and onWindowFocusChanged callbacks call
 * updatePlayerViewMode, which switches between a 16:9 portrait box and fullscreen landscape.
 * onResume and onStop turn auto-play on and off, and onDestroy releases the player and clears the
 * field, so the null checks in later callbacks skip it.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

public class BenDiVideoActivity extends BaseActivity {
    private AliyunVodPlayerView jc_video;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ben_di_video);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));


        initview();
    }

    private void initview() {
        jc_video = (AliyunVodPlayerView)findViewById(R.id.jc_video);
        setData();
    }

    private void setData() {
        // Both extras must be non-empty. "name" is only checked for emptiness and is never
        // displayed.
        String uri = getIntent().getStringExtra("uri");
        String name = getIntent().getStringExtra("name");
        if(uri.isEmpty()||name.isEmpty()){
            // On an empty extra, a toast is shown and the player keeps no source.
            ShowToast("视频出错");
        }else {
            jc_video.setVisibility(View.VISIBLE);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(uri);
            // Any URI the player's UrlSource accepts is passed straight through as the source.
            jc_video.setLocalSource(urlSource);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        updatePlayerViewMode();
        if (jc_video != null) {
            jc_video.setAutoPlay(true);
            jc_video.onResume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //可以根据配置的设备方向进行其他调整
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    /**
     * 更新播放器显示模式，切换横竖屏时需要调用
     */
    private void updatePlayerViewMode() {
        if (jc_video != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                jc_video.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                //设置view的布局
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)jc_video.getLayoutParams();
                // The portrait height is 16:9 of the screen width: a width of 720 gives 405.
                lp.height = (int) (((float) ScreenUtils.getWidth(this)) * 9.0f / 16.0f);
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // When isStrangePhone (from BaseActivity) is true, the fullscreen and immersive
                // flags are skipped, but the player is still stretched to fill the window.
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    jc_video.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                }

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)jc_video.getLayoutParams();
                //设置view的布局，宽高
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (jc_video != null) {
            jc_video.setAutoPlay(false);
            jc_video.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before super.onDestroy. Clearing the field makes the null checks in
        // onStop and onKeyDown skip it afterwards.
        if (jc_video != null) {
            jc_video.onDestroy();
            jc_video = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这里需要对返回键进行处理
        if (jc_video != null && !jc_video.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
