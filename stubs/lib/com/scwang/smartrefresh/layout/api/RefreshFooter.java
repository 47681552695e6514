// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api.RefreshFooter): the
// view shown below the content while it is pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setPrimaryColors(int... colors);

    /** One of RefreshLayout.STATE_PULL, STATE_RELEASE, STATE_LOADING. */
    void onStateChanged(int state);
}
