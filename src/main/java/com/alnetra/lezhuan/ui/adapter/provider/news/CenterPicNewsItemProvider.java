/*
 * Binds ad rows in the news list by showing one NativeExpressADView per adapter position inside
 * express_ad_container. BaseNewsItemProvider.convert calls convertContent, which looks up the
 * adViews map inherited from the base class; on a miss it starts loadADData, whose listener stores
 * the first loaded view under the position that made the request and attaches it only if the
 * holder still shows that position. On a hit the stored view is moved into the container and
 * rendered, unless it is already the container's first child. The base destroyADView destroys
 * every stored view and empties the map.
 */
package com.alnetra.lezhuan.ui.adapter.provider.news;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alnetra.lezhuan.R;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.ui.adapter.NewsListAdapter;
import com.alnetra.lezhuan.utils.ADUtils;
import com.alnetra.lezhuan.utils.ListUtils;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.socks.library.KLog;

import java.util.List;

/**
 * 说明：广告类型
 */

public class CenterPicNewsItemProvider extends BaseNewsItemProvider {
    private RecyclerView.Adapter mAdapter;

    public CenterPicNewsItemProvider(RecyclerView.Adapter adapter, String channelCode) {
        super(channelCode);
        this.mAdapter = adapter;
    }

    /**
     * Ad rows use their own type and a layout that holds express_ad_container.
     */
    @Override
    public int viewType() {
        return NewsListAdapter.CENTER_SINGLE_PIC_NEWS;
    }

    @Override
    public int layout() {
        return R.layout.item_center_pic_news;
    }

    @Override
    protected void convertContent(final BaseViewHolder helper, News item) {
        KLog.e("position:" + helper.getAdapterPosition() + " ADProvider:" + item.toString());
        KLog.e("mAdViewPositionMap.size()" + adViews.size());
        try {
            // Keys are adapter positions, so a holder recycled to another row looks up that row's
            // ad, not the one it showed last.
            NativeExpressADView nativeExpressADView = adViews.get(helper.getAdapterPosition());
            if (nativeExpressADView == null) {
                // With nothing stored yet, the container keeps whatever it held until the listener
                // attaches the new view.
                loadADData(helper, item);
                return;
            }
            ViewGroup container = helper.getView(R.id.express_ad_container);
            // Already the first child means the ad is on screen, so it is not rendered again on
            // every rebind.
            if (container.getChildCount() > 0 && container.getChildAt(0) == nativeExpressADView) {
            } else {
                // A recycled holder may still hold another position's ad, so the container is
                // cleared first.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                // A View can have only one parent and addView throws if it still has one, so the
                // ad is detached from whichever container showed it last.
                if (nativeExpressADView.getParent() != null) {
                    ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                }
                container.addView(nativeExpressADView);
                nativeExpressADView.render();
            }
        } catch (Throwable e) {
            // Any failure while attaching is printed and swallowed, so one bad ad does not stop
            // the list from binding.
            e.printStackTrace();
        }
    }

    private void loadADData(final BaseViewHolder helper, News item) {
        // Captured before the asynchronous request. Example: a request from position 5 whose
        // holder is rebound to row 12 before loading finishes is stored under key 5 and shown on
        // row 5's next bind.
        final int position = helper.getAdapterPosition();
        ADUtils.loadNewsADData(mContext, item, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                KLog.e("onNoAD:code：" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
                // Failure and close callbacks pass the holder's current position, which may differ
                // from the captured one.
                removeADView(helper.getAdapterPosition());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                KLog.e("onADLoaded:list.size()" + list.size());
                // An empty list stores nothing, so the next bind of this position requests again.
                if (!ListUtils.isEmpty(list)) {
                    NativeExpressADView nativeExpressADView = list.get(0);
                    // The ad is stored under the position it was requested for. If the holder has
                    // been rebound to another row by now, that row's next bind shows it.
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
}
