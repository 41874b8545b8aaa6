/*
 * Subclasses implement onSuccess and may override the three failure hooks and
 * shouldShowErrorToast. A thrown error is first turned into a message by ExceptionHandle, so
 * network failures and server-side failures reach the same hooks. onCompleted is empty and
 * onSuccess is the only call on the success path, so onFinish never runs after a successful
 * response.
 */
package com.alnetra.lezhuan.api;

import com.alnetra.lezhuan.model.response.ExceptionHandle;
import com.alnetra.lezhuan.utils.UIUtils;

import rx.Subscriber;

/**
 * 统一处理服务器的返回：status为200时把result交给onSuccess，
 * 其他status或请求异常时提示message，再调用onError、onFailure、onFinish
 */
public abstract class SubscriberCallBack<T> extends Subscriber<ResultResponse<T>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        fail(ExceptionHandle.handleException(e).message);
    }

    @Override
    public void onNext(ResultResponse<T> response) {
        if (response.status == 200) {
            onSuccess(response.result);
        } else {
            fail(response.message);
        }
    }

    private void fail(String message) {
        if (shouldShowErrorToast()) {
            UIUtils.showToast(message);
        }
        onError();
        onFailure();
        onFinish();
    }

    protected abstract void onSuccess(T t);

    protected void onError() {
    }

    protected void onFailure() {
    }

    protected void onFinish() {
    }

    protected boolean shouldShowErrorToast() {
        return true;
    }
}
