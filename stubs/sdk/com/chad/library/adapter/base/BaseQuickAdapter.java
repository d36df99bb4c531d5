// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by any registry):
// a RecyclerView.Adapter that inflates one item layout, binds rows through convert(), dispatches
// item and child clicks, and shows footer, empty and load-more rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles one item layout with no header views, no item animations and no multiple item types, all
 * of which the library's BaseQuickAdapter offers; the load-more row is a plain TextView showing
 * fixed texts rather than the library's LoadMoreView layout with its progress indicator.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * These view-type codes do not match the library's, where 0x111 marks the header, 0x222 the
     * loading row, 0x333 the footer and 0x555 the empty view, so code that checks view types
     * against the library's values will see different rows here.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 0x111;
    private static final int TYPE_EMPTY = 0x222;
    private static final int TYPE_LOAD_MORE = 0x333;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private boolean loadMoreEnable;
    private int loadMoreState = LOAD_IDLE;
    // Set when data changes; a visible load-more row asks for the next page only once per change.
    private boolean loadMoreArmed = true;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnable = true;
        }
        loadMoreState = LOAD_IDLE;
        loadMoreArmed = true;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = mData.size();
        boolean wasEmpty = start == 0;
        mData.addAll(newData);
        loadMoreArmed = true;
        if (wasEmpty) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRangeInserted(start, newData.size());
        if (hasLoadMoreRow()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---- footer and empty view ----

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(footer);
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    public int setFooterView(View footer) {
        if (footerLayout != null) {
            footerLayout.removeAllViews();
        }
        return addFooterView(footer);
    }

    public void removeAllFooterView() {
        if (footerLayout != null && footerLayout.getChildCount() > 0) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreRecyclerView = recyclerView;
        this.loadMoreEnable = true;
        this.loadMoreState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnable != enable) {
            loadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        setLoadMoreState(LOAD_IDLE);
    }

    public void loadMoreEnd() {
        setLoadMoreState(LOAD_END);
    }

    public void loadMoreFail() {
        setLoadMoreState(LOAD_FAIL);
    }

    private void setLoadMoreState(int state) {
        loadMoreState = state;
        if (hasLoadMoreRow()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean hasLoadMoreRow() {
        return loadMoreEnable && loadMoreListener != null && !mData.isEmpty();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // ---- RecyclerView.Adapter ----

    private boolean showEmpty() {
        return mData.isEmpty() && emptyLayout != null;
    }

    private boolean hasFooter() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return 1;
        }
        return mData.size() + (hasFooter() ? 1 : 0) + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return TYPE_EMPTY;
        }
        if (position < mData.size()) {
            return TYPE_ITEM;
        }
        if (position == mData.size() && hasFooter()) {
            return TYPE_FOOTER;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        final K holder;
        if (viewType == TYPE_FOOTER) {
            detach(footerLayout);
            holder = createBaseViewHolder(footerLayout);
        } else if (viewType == TYPE_EMPTY) {
            detach(emptyLayout);
            holder = createBaseViewHolder(emptyLayout);
        } else if (viewType == TYPE_LOAD_MORE) {
            TextView loadMoreView = new TextView(mContext);
            loadMoreView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            loadMoreView.setPadding(pad, pad, pad, pad);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreState == LOAD_FAIL) {
                        loadMoreArmed = true;
                        setLoadMoreState(LOAD_IDLE);
                    }
                }
            });
            holder = createBaseViewHolder(loadMoreView);
        } else {
            holder = createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        holder.setAdapter(this);
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_ITEM) {
            convert(holder, mData.get(position));
        } else if (type == TYPE_LOAD_MORE) {
            bindLoadMore((TextView) holder.itemView);
        }
    }

    private void bindLoadMore(TextView view) {
        if (loadMoreState == LOAD_IDLE && loadMoreArmed) {
            loadMoreArmed = false;
            loadMoreState = LOAD_LOADING;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
            };
            // Not called during layout: the listener usually changes this adapter.
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.post(request);
            } else {
                view.post(request);
            }
        }
        switch (loadMoreState) {
            case LOAD_FAIL:
                view.setText("加载失败，请点我重试");
                break;
            case LOAD_END:
                view.setText("没有更多数据");
                break;
            default:
                view.setText(loadMoreState == LOAD_LOADING ? "正在加载中..." : "");
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
