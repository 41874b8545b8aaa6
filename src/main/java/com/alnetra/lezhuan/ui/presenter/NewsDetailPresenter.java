/*
 * Loads a news item's body and its comment pages for a detail view, reporting each result or
 * failure to INewsDetailView. Comments are fetched with explicit offset and size arguments rather
 * than common parameters. The detail is returned to the view as a raw string.
 */
package com.alnetra.lezhuan.ui.presenter;

import com.alnetra.lezhuan.constants.Constant;
import com.alnetra.lezhuan.model.response.CommentResponse;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.view.INewsDetailView;
import com.socks.library.KLog;

import java.util.HashMap;

import rx.Subscriber;

public class NewsDetailPresenter extends BasePresenter<INewsDetailView> {

    public NewsDetailPresenter(INewsDetailView iNewsDetailView) {
        super(iNewsDetailView);
    }

    public void getComment(String id, String type, int page) {
        // Page is 1-based and converted to an offset: with a page size of 20, page 1 sends offset
        // 0 and page 3 sends offset 40. The page size itself is sent as the limit.
        addSubscription(apiService.getComment(id, type, "" + (page - 1) * Constant.COMMENT_PAGE_SIZE, String.valueOf(Constant.COMMENT_PAGE_SIZE)), new Subscriber<CommentResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                KLog.e(e.getLocalizedMessage());
                view.onError();
            }

            @Override
            public void onNext(CommentResponse commentResponse) {
                view.onGetCommentSuccess(commentResponse);
            }
        });
    }

    public void getNewsDetail(String nid) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("id", nid);
        addSubscription(apiService.getNewsDetail(hashMap), new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure reaches the view only as onError. The exception is neither logged
                // nor passed on.
                view.onError();
            }

            @Override
            public void onNext(String newsDetail) {
                KLog.e("newsdetaile:"+newsDetail);
                view.onGetNewsDetailSuccess(newsDetail);
            }
        });
    }

}
