/*
 * Pairs an integer reward with a UserEntity; toString renders both as JSON through Gson.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

public class BindUserEntity {
    public int reward;
    public UserEntity userInfo;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
