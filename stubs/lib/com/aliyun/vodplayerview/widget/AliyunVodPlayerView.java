// Stand-in for the Aliyun player view (com.aliyun.vodplayerview.widget.AliyunVodPlayerView): no video
// backend here. It keeps the source it is given (getVidSts / getLocalSource tell what it would play),
// shows a dark area, and its controls change nothing else.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public class AliyunVodPlayerView extends RelativeLayout {
    private VidSts mVidSts;
    private UrlSource mLocalSource;
    private boolean mAutoPlay;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVidSts(VidSts vidSts) {
        mVidSts = vidSts;
        mLocalSource = null;
    }

    public void setLocalSource(UrlSource urlSource) {
        mLocalSource = urlSource;
        mVidSts = null;
    }

    public VidSts getVidSts() {
        return mVidSts;
    }

    public UrlSource getLocalSource() {
        return mLocalSource;
    }

    /**
     * Only stored; nothing ever plays here, whatever the value.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /** Releases what the player holds; nothing plays afterwards. */
    public void onDestroy() {
        mVidSts = null;
        mLocalSource = null;
    }

    /** The player never takes a key, so the screen handles every key itself (true lets it). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
