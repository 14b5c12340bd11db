package com.cydaren.team.model;

/**
 * 服务器应答 {code, data}，code 为 1 表示成功；data 的类型由子类给出。
 */
public class DataResponse<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
