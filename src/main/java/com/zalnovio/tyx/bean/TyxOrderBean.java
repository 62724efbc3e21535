/*
 * Flat public-string record; a response fills only the fields whose keys it carries and leaves the
 * rest null.
 */
package com.zalnovio.tyx.bean;

/**
 * 快递订单；也用作充值套餐与充值记录
 */
public class TyxOrderBean {

    public String rowguid, orderStatus, printStatus, expMessage, expcompanyImage;
    public String schoolAreaName, buildName, createTime;
    public String id, num, totalAmount;
}
