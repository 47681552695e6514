// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.header.ClassicsHeader):
// a plain text header that tells the pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setTextColor(0xff666666);
        onStateChanged(RefreshLayout.STATE_PULL);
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
        setText(state == RefreshLayout.STATE_LOADING ? "正在刷新..."
                : state == RefreshLayout.STATE_RELEASE ? "释放立即刷新" : "下拉可以刷新");
    }
}
