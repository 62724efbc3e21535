/*
 * Splits the profile into personal details, all strings, and account data, where rate is the only
 * numeric field and reads 0 when its key is missing.
 */
package com.zalnovio.tyx.bean;

/**
 * 用户资料（User/getUserMsg 的 data）
 */
public class UserInfoBean {

    public UserDetail user_detail;
    public UserMsg user_msg;

    public static class UserDetail {
        public String nickname, truename, height, weight, weixin, signature, birthday, sex;
        public String detail_address, province, city, county, avatar;
    }

    public static class UserMsg {
        public String uid, phone, school_id, school_name, class_s;
        /** 佣金比例（百分数） */
        public int rate;
    }
}
