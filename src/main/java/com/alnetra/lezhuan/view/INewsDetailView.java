/*
 * Callbacks for a news detail screen: article content as a string, comments as a parsed response,
 * and one shared error path.
 */
package com.alnetra.lezhuan.view;

import com.alnetra.lezhuan.model.response.CommentResponse;

public interface INewsDetailView {
    //请求新闻内容成功
    void onGetNewsDetailSuccess(String result);
    //获取评论成功
    void onGetCommentSuccess(CommentResponse result);
    //出错
    void onError();
}
