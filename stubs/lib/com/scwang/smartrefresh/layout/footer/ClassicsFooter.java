// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter):
// a plain text footer that tells the pull state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(0xff666666);
        onStateChanged(RefreshLayout.STATE_PULL);
    }

    /** This footer shows text only and draws no arrow, so there is no arrow size to set. */
    public ClassicsFooter setDrawableArrowSize(float dp) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(int state) {
        setText(state == RefreshLayout.STATE_LOADING ? "正在加载..."
                : state == RefreshLayout.STATE_RELEASE ? "释放立即加载" : "上拉加载更多");
    }
}
