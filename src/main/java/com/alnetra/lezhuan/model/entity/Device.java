/*
 * Pairs an integer id with a long time value, both given to the constructor and left public.
 */
package com.alnetra.lezhuan.model.entity;

public class Device {
    public int id;
    public long time;

    public Device(int id, long time) {
        this.id = id;
        this.time = time;
    }
}
