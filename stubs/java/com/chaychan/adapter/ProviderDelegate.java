/* Stand-in for chaychan's multi-type adapter ProviderDelegate: the members this app calls. */
package com.chaychan.adapter;

import android.util.SparseArray;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> mProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        // A later provider with the same view type replaces the earlier one in this stub, whereas
        // the library keeps the first one registered.
        mProviders.put(provider.viewType(), provider);
    }

    BaseItemProvider get(int viewType) {
        BaseItemProvider p = mProviders.get(viewType);
        if (p == null) throw new IllegalStateException("No item provider for view type " + viewType);
        return p;
    }
}
