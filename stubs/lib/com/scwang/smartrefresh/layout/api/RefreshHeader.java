// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api.RefreshHeader): the
// view shown above the content while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    /** One of RefreshLayout.STATE_PULL, STATE_RELEASE, STATE_LOADING. */
    void onStateChanged(int state);
}
