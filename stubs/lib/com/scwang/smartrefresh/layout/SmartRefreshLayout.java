// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): hosts
// one content child; pulling down at the top of the content (or autoRefresh) refreshes, pulling up
// at its end loads more; finishRefresh/finishLoadmore end the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private int[] mPrimaryColors;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    // > 0: the header is pulled out by this many pixels; < 0: the footer is.
    private int mOffset;
    private int mHeaderState = STATE_PULL;
    private int mFooterState = STATE_PULL;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        mPrimaryColors = new int[primaryColorIds.length];
        for (int i = 0; i < primaryColorIds.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        applyColors();
        return this;
    }

    /** Starts a refresh as if the user had pulled down; false when refresh is off or busy. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        setUp();
        startRefresh();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            moveTo(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        if (mLoading) {
            mLoading = false;
            moveTo(0);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    /** Finds the content, header and footer among the children, making the missing ones. */
    private void setUp() {
        if (mHeader != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));
        }
        if (mFooter == null) {
            mFooter = sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        }
        ((LayoutParams) mHeader.getView().getLayoutParams()).gravity = Gravity.TOP;
        ((LayoutParams) mFooter.getView().getLayoutParams()).gravity = Gravity.BOTTOM;
        applyColors();
        moveTo(mOffset);
    }

    private void applyColors() {
        if (mPrimaryColors != null && mHeader != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
            mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && mEnableRefresh && !canScroll(-1)
                    || dy < -mTouchSlop && mEnableLoadmore && !canScroll(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader == null || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mEnableRefresh || mEnableLoadmore;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) ((ev.getY() - mDownY) / 2);
                if (dy > 0 && mEnableRefresh && !canScroll(-1)) {
                    moveTo(Math.min(dy, headerHeight() * 2));
                } else if (dy < 0 && mEnableLoadmore && !canScroll(1)) {
                    moveTo(Math.max(dy, -footerHeight() * 2));
                } else {
                    moveTo(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset > 0 && mOffset >= headerHeight()) {
                    startRefresh();
                } else if (mOffset < 0 && -mOffset >= footerHeight()) {
                    startLoadmore();
                } else {
                    moveTo(0);
                }
                return true;
        }
        return false;
    }

    private void startRefresh() {
        mRefreshing = true;
        moveTo(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mLoading = true;
        moveTo(-footerHeight());
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /** Shifts the content by offset and shows the header above it or the footer below it. */
    private void moveTo(int offset) {
        mOffset = offset;
        if (mHeader == null) {
            return;
        }
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        View header = mHeader.getView();
        View footer = mFooter.getView();
        header.setTranslationY(offset - headerHeight());
        footer.setTranslationY(footerHeight() + Math.min(offset, 0));
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        int headerState = mRefreshing ? STATE_LOADING : offset >= headerHeight() ? STATE_RELEASE : STATE_PULL;
        int footerState = mLoading ? STATE_LOADING : -offset >= footerHeight() ? STATE_RELEASE : STATE_PULL;
        if (headerState != mHeaderState) {
            mHeaderState = headerState;
            mHeader.onStateChanged(headerState);
        }
        if (footerState != mFooterState) {
            mFooterState = footerState;
            mFooter.onStateChanged(footerState);
        }
    }

    private int headerHeight() {
        int h = mHeader.getView().getHeight();
        return h > 0 ? h : dp(60);
    }

    private int footerHeight() {
        int h = mFooter.getView().getHeight();
        return h > 0 ? h : dp(50);
    }

    /** Whether the content's scrolling view (the content or the first list inside it) can scroll. */
    private boolean canScroll(int direction) {
        LinkedList<View> queue = new LinkedList<>();
        if (mContent != null) {
            queue.add(mContent);
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof WebView) {
                return v.canScrollVertically(direction);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View child = ((ViewGroup) v).getChildAt(i);
                    if (child.getVisibility() == VISIBLE) {
                        queue.add(child);
                    }
                }
            }
        }
        return mContent != null && mContent.canScrollVertically(direction);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
