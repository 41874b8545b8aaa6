/*
 * Requests one page of news for a category and hands the list to the view. It also passes a tip
 * line stating how many items arrived. Errors and completion go through SubscriberCallBack's
 * onFinish, which calls view.onError.
 */
package com.alnetra.lezhuan.ui.presenter;

import com.blankj.utilcode.util.AppUtils;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.view.INewsListView;

import java.util.HashMap;
import java.util.List;

public class NewsListPresenter extends BasePresenter<INewsListView> {

    public NewsListPresenter(INewsListView iNewsListView) {
        super(iNewsListView);
    }

    public void getNewsList(String cat_id, int page, final int size) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("cat_id", cat_id);
        hashMap.put("size", size + "");
        hashMap.put("page", page + "");
        addSubscription(apiService.getNewsList(hashMap), new SubscriberCallBack<List<News>>() {
            @Override
            protected void onSuccess(List<News> newses) {
                // The tip is the app name followed by the item count, so a 10-item page reads
                // "...有10条数据更新".
                String updateTip = String.format(AppUtils.getAppName() + "有%d条数据更新", newses.size());
                view.onGetNewsListSuccess(newses, updateTip);
            }

            @Override
            protected void onFinish() {
                view.onError();
            }
        });
    }
}
