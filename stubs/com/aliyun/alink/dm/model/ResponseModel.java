/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: a platform reply, its code and data.
 */
package com.aliyun.alink.dm.model;

public class ResponseModel<T> {
    public String code;
    public T data;
}
