/*
 * Data holder for one message: numeric id, title, content, an extra string and created_at kept as
 * text.
 */
package com.alnetra.lezhuan.model.entity;

public class MessageEntity {
    public int id;
    public String title;
    public String created_at;
    public String content;
    public String extra;
}
