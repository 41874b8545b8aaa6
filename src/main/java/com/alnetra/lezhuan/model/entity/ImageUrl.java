/*
 * Holds a single url string, with no other fields or behaviour.
 */
package com.alnetra.lezhuan.model.entity;

public class ImageUrl {
    public String url;
}
