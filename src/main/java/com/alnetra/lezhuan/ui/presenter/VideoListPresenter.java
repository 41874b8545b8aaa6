/*
 * Loads paged video lists, video categories and single-video data. List results go to
 * IVideoListView with an update tip, and the other calls report to the caller's subscriber. Every
 * request starts from the common parameters.
 */
package com.alnetra.lezhuan.ui.presenter;

import com.blankj.utilcode.util.AppUtils;
import com.alnetra.lezhuan.api.SubscriberCallBack;
import com.alnetra.lezhuan.model.entity.VideoEntity;
import com.alnetra.lezhuan.ui.base.BasePresenter;
import com.alnetra.lezhuan.view.IVideoListView;

import java.util.HashMap;

import rx.Subscriber;

public class VideoListPresenter extends BasePresenter<IVideoListView> {

    public VideoListPresenter(IVideoListView iVideoListView) {
        super(iVideoListView);
    }

    public VideoListPresenter() {
    }

    public void getVideoList(String cat, int page, final int size, String bd) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("cat_id", cat);
        hashMap.put("size", size + "");
        hashMap.put("page", page + "");
        // The first page, page 0, always sends an empty bd. Later pages send the caller's bd,
        // where null becomes "null".
        if (page == 0) {
            hashMap.put("bd", "");
        } else {
            hashMap.put("bd", bd + "");
        }

        addSubscription(apiService.getVideoList(hashMap), new SubscriberCallBack<VideoEntity>() {
            @Override
            protected void onSuccess(VideoEntity videoEntity) {
                // The tip counts only the entries in videoEntity.list, for example "...有8条数据更新"
                // for eight videos.
                String updateTip = String.format(AppUtils.getAppName() + "有%d条数据更新", videoEntity.list.size());
                view.onSuccess(videoEntity, updateTip);
            }

            @Override
            protected void onFinish() {
                view.onError();
            }
        });

    }

    public void getVideoCats(Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        addSubscription(apiService.getVideoCats(hashMap), subscriber);
    }

    public void getVideoView(String id, String ext, Subscriber subscriber) {
        HashMap<String, String> hashMap = getCommonParams();
        hashMap.put("id", id);
        // id and ext are passed through unchanged, together with the common parameters.
        hashMap.put("ext", ext);
        addSubscription(apiService.getVideoView(hashMap), subscriber);
    }
}
