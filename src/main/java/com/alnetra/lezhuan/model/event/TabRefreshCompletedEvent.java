/*
 * Field-less marker class; its type alone is the message.
 */
package com.alnetra.lezhuan.model.event;

public class TabRefreshCompletedEvent {
}
