/*
 * Wrapper holding a single Comment under the field name comment, one per element of
 * CommentResponse.data.
 */
package com.alnetra.lezhuan.model.entity;

public class CommentData {
    public Comment comment;
}
