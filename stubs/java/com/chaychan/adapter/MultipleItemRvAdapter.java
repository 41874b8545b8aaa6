/* Stand-in for chaychan's multi-type adapter MultipleItemRvAdapter: the members this app calls. */
package com.chaychan.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;
    private int mBindPosition;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(mProviderDelegate.get(viewType).layout(), parent, false));
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        mBindPosition = position;
        super.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = mProviderDelegate.get(getViewType(item));
        provider.mContext = mContext;
        provider.mData = mData;
        // Providers here get the raw adapter position saved in onBindViewHolder, while the library
        // passes the holder's layout position minus the header count.
        provider.convert(helper, item, mBindPosition);
    }
}
