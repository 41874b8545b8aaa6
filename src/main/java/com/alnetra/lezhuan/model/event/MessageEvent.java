/*
 * Event object carrying a single integer reward value.
 */
package com.alnetra.lezhuan.model.event;

public class MessageEvent {
    public int reward;
}
