/*
 * Holds a single integer reward value, with no other fields or behaviour.
 */
package com.alnetra.lezhuan.model.entity;

public class CommonEntity {
    public int reward;
}
