/*
 * Receives loaded channel categories as a list, or a failure signal without data.
 */
package com.alnetra.lezhuan.view;

import com.alnetra.lezhuan.model.entity.Channel;

import java.util.List;

/**
 * 新闻类别列表view
 */

public interface INewsCatsView {

    void onSucces(List<Channel> list);

    void onError();
}
