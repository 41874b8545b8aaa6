/*
 * Binds ad rows in the video list: for items flagged is_ad it shows one NativeExpressADView per
 * adapter position inside express_ad_container, and leaves other items untouched. adViews caches
 * loaded views by adapter position; convert attaches a cached view or calls loadADData, whose
 * listener stores the first loaded view under the position the request came from and attaches it
 * only if the holder still shows that position. destroyADView destroys every cached view and
 * empties the cache, so later binds request ads again.
 */
package com.alnetra.lezhuan.ui.adapter.provider.video;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.Video;
import com.alnetra.lezhuan.ui.adapter.VideoListAdapter;
import com.alnetra.lezhuan.utils.ADUtils;
import com.alnetra.lezhuan.utils.ListUtils;
import com.chaychan.adapter.BaseItemProvider;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：广告类型
 */

public class CenterPicVideoItemProvider extends BaseItemProvider<Video, BaseViewHolder> {
    /**
     * Maps adapter position to the ad view loaded for it; filled by onADLoaded and emptied by
     * destroyADView.
     */
    protected HashMap<Integer, NativeExpressADView> adViews = new HashMap<Integer, NativeExpressADView>();
    private RecyclerView.Adapter mAdapter;

    public CenterPicVideoItemProvider(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int viewType() {
        return VideoListAdapter.TYPE_AD;
    }

    @Override
    public int layout() {
        return R.layout.item_center_pic_news;
    }

    @Override
    public void convert(final BaseViewHolder helper, final Video item, int position) {
        // Items without is_ad get no binding here, so their views keep whatever a recycled holder
        // last showed.
        if (item.is_ad) {
            KLog.e("position:" + helper.getAdapterPosition() + " ADProvider:" + item.toString());
            try {
                // Lookup is by current adapter position; a miss starts a request and leaves the
                // container as it is until that request succeeds.
                NativeExpressADView nativeExpressADView = adViews.get(helper.getAdapterPosition());
                if (nativeExpressADView == null) {
                    loadADData(helper, item);
                    return;
                }
                ViewGroup container = helper.getView(R.id.express_ad_container);
                // Already the first child means the ad is shown, so it is not rendered again.
                if (container.getChildCount() > 0 && container.getChildAt(0) == nativeExpressADView) {
                } else {
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    // addView throws for a view that still has a parent, so a cached ad moved from
                    // an older holder is detached first.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    container.addView(nativeExpressADView);
                    nativeExpressADView.render();
                }
            } catch (Throwable e) {
                // Errors while attaching are printed and swallowed so the rest of the list keeps
                // binding.
                e.printStackTrace();
            }
        }
    }

    private void loadADData(final BaseViewHolder helper, Video item) {
        // Captured before the asynchronous load. Example: requested at position 8, holder rebound
        // to 15 when the ad arrives: the view is cached under 8 and attached on row 8's next bind.
        final int position = helper.getAdapterPosition();
        // Unlike the news provider, the request is built from the context and two ID strings
        // rather than from the item.
        ADUtils.loadVideoADData(mContext, "YOUR_APP_ID", "YOUR_AD_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                KLog.e("onNoAD:code：" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
                // This callback, like onRenderFail and onADClosed, reports the holder's current
                // position, not the captured one.
                removeADView(helper.getAdapterPosition());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                KLog.e("listnativeADview:" + list.toString());
                // An empty list caches nothing, so the next bind of this position requests again.
                if (!ListUtils.isEmpty(list)) {
                    // Only the first returned view is used; any others are ignored.
                    NativeExpressADView nativeExpressADView = list.get(0);
                    // The ad is stored under the position it was requested for. If the holder shows
                    // another row by now, that row's next bind shows it.
                    adViews.put(position, nativeExpressADView);
                    if (helper.getAdapterPosition() != position) {
                        return;
                    }
                    ViewGroup container = helper.getView(R.id.express_ad_container);
                    if (container.getChildCount() > 0
                            && container.getChildAt(0) == nativeExpressADView) {
                        return;
                    }
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    container.addView(nativeExpressADView);
                    nativeExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                removeADView(helper.getAdapterPosition());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                removeADView(helper.getAdapterPosition());
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
    }

    public void removeADView(int position) {
    }

    /**
     * 销毁所有的广告视图
     */
    public void destroyADView() {
        // Null values are skipped; each stored view is destroyed before the map is cleared.
        for (Map.Entry<Integer, NativeExpressADView> entry : adViews.entrySet()) {
            NativeExpressADView nativeAdView = entry.getValue();
            if (nativeAdView != null) {
                nativeAdView.destroy();
            }
        }
        adViews.clear();
    }
}
