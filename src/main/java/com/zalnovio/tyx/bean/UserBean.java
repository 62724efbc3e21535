/*
 * Built by LoginActivity from the login response and passed to CaiNiaoApplication.setUserBean; all
 * fields are public and mutable.
 */
package com.zalnovio.tyx.bean;

/**
 * 登录所得：用户 id、分组与令牌
 */
public class UserBean {

    public String uid;
    public String group_id;
    public String token;

    public UserBean(String uid, String group_id, String token) {
        this.uid = uid;
        this.group_id = group_id;
        this.token = token;
    }
}
