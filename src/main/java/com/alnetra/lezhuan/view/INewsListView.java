package com.alnetra.lezhuan.view;

import com.alnetra.lezhuan.model.entity.News;

import java.util.List;

/**
 * 新闻列表view
 */

public interface INewsListView {

    //回传新闻列表数据成功
    void onGetNewsListSuccess(List<News> newslist, String updateTip);

    //出错
    void onError();
}
