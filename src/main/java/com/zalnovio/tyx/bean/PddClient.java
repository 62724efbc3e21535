/*
 * Holds fixed request constants and computes request signatures: both public methods delegate to
 * one routine that differs only in the secret wrapped around the sorted parameters.
 */
package com.zalnovio.tyx.bean;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名接口的参数与签名：大写 MD5(secret + 按键排序的 key+value + secret)
 */
public class PddClient {

    public static String data_type = "JSON";
    public static String version = "V1";
    public static String client_id = "YOUR_PDD_CLIENT_ID";
    public static String serverUrl = "https://gw-api.pinduoduo.com/api/router";
    private static final String CLIENT_SECRET = "YOUR_PDD_CLIENT_SECRET";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /** 拼多多接口签名 */
    public static String getSign(Map<String, String> params) {
        return sign(CLIENT_SECRET, params);
    }

    /** 自家签名接口（领红包） */
    public static String getAppSign(Map<String, String> params) {
        return sign(APP_SECRET, params);
    }

    private static String sign(String secret, Map<String, String> params) {
        StringBuilder text = new StringBuilder(secret);
        // The TreeMap sorts keys in natural String order, so the result does not depend on the
        // caller's map order; with secret S, {b=2, a=1} hashes "Sa1b2S". A null value is appended
        // as "null".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append(e.getValue());
        }
        text.append(secret);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032X pads to 32 uppercase hex digits so
            // leading zero bytes are kept.
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            // MD5 and UTF-8 are always available on the platform, so this path is not expected; it
            // surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
