// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a plain FrameLayout around
// the content. Pulling down while the content is at its top, or autoRefresh(), starts a refresh
// and calls the OnRefreshListener; finishRefresh ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Has no header, so nothing moves while pulling; a refresh starts only when a drag ends more than
 * four touch slops below its start with the content at its top.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;
    private final int touchSlop;
    // Main-thread queue: works whether or not the view is attached yet.
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh; the listener is called from the message queue, as after an animation. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        handler.removeCallbacks(finishRunnable);
        refreshing = false;
        return this;
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop * 4 && contentAtTop()) {
            pulling = false;
            autoRefresh();
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return pulling || super.onTouchEvent(ev);
    }
}
