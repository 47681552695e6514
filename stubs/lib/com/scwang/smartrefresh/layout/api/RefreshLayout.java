// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the
// layout as its header/footer creators and listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    int STATE_PULL = 0;
    int STATE_RELEASE = 1;
    int STATE_LOADING = 2;

    RefreshLayout setPrimaryColorsId(int... primaryColorIds);
}
