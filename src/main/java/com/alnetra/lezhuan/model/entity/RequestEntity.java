/*
 * Describes a request by url and a map of query parameters; toString prints it as JSON via Gson.
 */
package com.alnetra.lezhuan.model.entity;

import com.google.gson.Gson;

import java.util.HashMap;

public class RequestEntity {
    public String url;
    public HashMap<String, String> query;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
