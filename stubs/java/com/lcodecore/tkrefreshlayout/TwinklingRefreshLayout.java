// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (TwinklingRefreshLayout library): a layout
// around one scrolling child (declared in XML). A vertical drag down while the child is at its top calls
// onRefresh(this); a drag up while it is at its end calls onLoadMore(this). The header floats over the child
// while a refresh runs. startRefresh() posts the refresh to the main looper, so it works before layout.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int pullDistance;
    private View header;
    private RefreshListenerAdapter listener;
    private boolean refreshing, loading, refreshPosted;
    private float downX, downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    /** Replaces the header. */
    public void setHeaderView(View headerView) {
        removeView(header);
        header = headerView;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** The header always floats over the child. */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    /** There is no over-scroll effect to show. */
    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (refreshPosted) {
            return;
        }
        refreshPosted = true;
        mainHandler.post(() -> {
            refreshPosted = false;
            refresh();
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    /**
     * Only clears the flag. This stub shows no footer while loading, unlike the library, which
     * shows a bottom view.
     */
    public void finishLoadmore() {
        loading = false;
    }

    private void refresh() {
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** 1 = pull down at the child's top, -1 = pull up at its end, 0 = not ours (or busy). */
    private int direction(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (refreshing || loading || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return 0;
        }
        View child = null;
        for (int i = 0; i < getChildCount() && child == null; i++) {
            child = getChildAt(i) == header ? null : getChildAt(i);
        }
        if (dy > 0 && (child == null || !child.canScrollVertically(-1))) {
            return 1;
        }
        return dy < 0 && (child == null || !child.canScrollVertically(1)) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && direction(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) > pullDistance) {
            int direction = direction(ev);
            if (direction == 1) {
                refresh();
            } else if (direction == -1 && listener != null) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return true;
    }
}
