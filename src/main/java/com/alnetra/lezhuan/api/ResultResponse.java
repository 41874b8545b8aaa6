/*
 * Gson-filled envelope; result is meaningful only when status is 200.
 */
package com.alnetra.lezhuan.api;

/**
 * 服务器返回的统一结构 {status, message, result}
 */
public class ResultResponse<T> {
    public int status;
    public String message;
    public T result;
}
