/*
 * Single-method callback with no arguments, fired by whatever click registers it.
 */
package com.alnetra.lezhuan.listener;

public interface GoldOnClickListener {

    void onClick();
}
