// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView): the app uses it as a
// plain RecyclerView (layout manager and adapter only), so that is what it is here.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
