/*
 * Describes an image by url, uri, width and height, plus a url_list whose entries each wrap one
 * more URL in a nested UrlListBeanX.
 */
package com.alnetra.lezhuan.model.entity;

import java.util.List;

public class ImageEntity {
    public String url;
    public int width;
    public int height;
    public String uri;
    public List<UrlListBeanX> url_list;

    public static class UrlListBeanX {
        public String url;
    }
}
