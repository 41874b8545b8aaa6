/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: the members this app calls. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * No load-more footer view is added and getItemCount counts only data, unlike BRVAH, which
     * shows loading, fail and end views. Here FAIL and END only stop further load-more requests.
     */
    private static final int DEFAULT = 0, LOADING = 1, FAIL = 2, END = 3;
    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    private OnItemClickListener mItemClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled;
    private int mPreLoadNumber = 1, mLoadState = DEFAULT;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    protected abstract void convert(K helper, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mItemClickListener != null && pos != RecyclerView.NO_POSITION)
                mItemClickListener.onItemClick(this, v, pos);
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        bind(holder, getItem(position));
        if (mLoadMoreEnabled && mLoadMoreListener != null && mRecyclerView != null && mLoadState == DEFAULT
                && position >= getItemCount() - 1 - mPreLoadNumber) {
            mLoadState = LOADING;
            final RequestLoadMoreListener l = mLoadMoreListener;
            mRecyclerView.post(l::onLoadMoreRequested);
        }
    }

    void bind(K holder, T item) {
        convert(holder, item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnabled = true;
    }

    public void setEnableLoadMore(boolean enable) {
        if (enable && !mLoadMoreEnabled) mLoadState = DEFAULT;
        mLoadMoreEnabled = enable;
    }

    public void setPreLoadNumber(int preLoadNumber) {
        mPreLoadNumber = preLoadNumber;
    }

    public void loadMoreComplete() {
        mLoadState = DEFAULT;
    }

    public void loadMoreEnd() {
        mLoadState = END;
    }

    public void loadMoreFail() {
        // BRVAH's fail view retries when tapped. Here requests restart only after
        // loadMoreComplete, or after setEnableLoadMore(false) followed by setEnableLoadMore(true).
        mLoadState = FAIL;
    }
}
