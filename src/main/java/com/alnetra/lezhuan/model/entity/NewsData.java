/*
 * Holds a content string and a code string, one per entry of NewsResponse.data.
 */
package com.alnetra.lezhuan.model.entity;

public class NewsData {
    public String content;
    public String code;
}
