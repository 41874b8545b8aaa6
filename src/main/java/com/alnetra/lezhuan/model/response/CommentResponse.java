/*
 * One page of comments: a has_more flag, a total count and CommentData items.
 */
package com.alnetra.lezhuan.model.response;

import com.alnetra.lezhuan.model.entity.CommentData;

import java.util.List;

public class CommentResponse {
    public boolean has_more;
    public int total_number;
    public List<CommentData> data;
}
