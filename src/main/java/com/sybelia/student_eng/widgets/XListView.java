/*
 * A ListView with a clickable text header and footer that start refresh and load-more callbacks on
 * a listener. A refresh starts from a header click or from a downward touch overscroll. Load-more
 * starts from a footer click, or when scrolling stops with the last position visible, but only
 * while it is enabled. Each busy flag blocks repeat starts until the owner calls stopRefresh or
 * stopLoadMore, so the listener has to call these when its work ends.
 */
package com.sybelia.student_eng.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新 (顶部下拉或点击头部)、加载更多 (滑到底部或点击底部) 的 ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private TextView mHeaderView;
    private TextView mFooterView;
    private IXListViewListener mListViewListener;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = newItem(context, "下拉刷新");
        mHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        // Added as not selectable; as a header it takes position 0, so adapter items start at
        // position 1 in list positions.
        addHeaderView(mHeaderView, null, false);
        mFooterView = newItem(context, "加载更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden until setPullLoadEnable(true). A gone footer still counts in getCount.
        mFooterView.setVisibility(GONE);
        addFooterView(mFooterView, null, false);
        setOnScrollListener(this);
    }

    private TextView newItem(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setText(text);
        return view;
    }

    /**
     * Enabling load-more and showing the footer always go together.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void startRefresh() {
        // The request is ignored while one is running or when no listener is set. The flag is set
        // before the callback, so a re-entrant start is dropped.
        if (!mPullRefreshing && mListViewListener != null) {
            mPullRefreshing = true;
            mHeaderView.setText("正在刷新...");
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Also needs load-more to be enabled, so reaching the bottom does nothing while the footer
        // is hidden.
        if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            mListViewListener.onLoadMore();
        }
    }

    /**
     * Clears the busy flag; until it is called, no later refresh can start.
     */
    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderView.setText("下拉刷新");
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("加载更多");
    }

    // 在顶部继续下拉时刷新
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A touch overscroll with a negative deltaY is a downward pull the list could not absorb,
        // so it starts a refresh. The overscroll itself still goes to the superclass.
        if (isTouchEvent && deltaY < 0) {
            startRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    // 滑到底部时加载更多
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so the last position is always the footer.
        // Example: 10 items give a count of 12, so the load starts when position 11 is visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Both callbacks run on the UI thread, from click, scroll or overscroll handling.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
