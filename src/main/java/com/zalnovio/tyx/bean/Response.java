/*
 * Callers test isSuccess before using data; a success can still carry null data when the JSON
 * omits it.
 */
package com.zalnovio.tyx.bean;

/**
 * 接口应答：code 0 为成功
 */
public class Response<T> {

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
