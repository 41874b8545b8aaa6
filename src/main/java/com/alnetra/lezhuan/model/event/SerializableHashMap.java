/*
 * Wraps a raw HashMap in a Serializable object so it can travel as an Intent extra; getMap returns
 * null until setMap is called.
 */
package com.alnetra.lezhuan.model.event;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用Intent传递HashMap
 */
public class SerializableHashMap implements Serializable {
    private HashMap map;

    public HashMap getMap() {
        return map;
    }

    public void setMap(HashMap map) {
        this.map = map;
    }
}
