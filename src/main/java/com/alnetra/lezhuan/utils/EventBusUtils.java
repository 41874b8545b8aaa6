/*
 * Wraps the default EventBus. Registration and unregistration are guarded so repeats are harmless.
 * The post helpers only name the event kinds: all are plain posts except the sticky gold reward,
 * which stays held for a subscriber that registers later.
 */
package com.alnetra.lezhuan.utils;

import com.alnetra.lezhuan.model.event.MessageEvent;
import com.alnetra.lezhuan.model.event.UnReadEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        // Without the check, registering the same subscriber twice makes EventBus throw an
        // EventBusException.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 金币奖励事件
     */
    public static void postGoldRewardEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 粘性的金币奖励事件，主页面打开后收到
     */
    public static void postStickyGoldRewardEvent(MessageEvent event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void postUnReadEvent(UnReadEvent event) {
        EventBus.getDefault().post(event);
    }
}
