/*
 * Shared integer codes, such as the one sent when user profile data changes.
 */
package com.zalnovio.tyx.utils;

public class Constants {

    /** 用户资料已修改 */
    public static final int USER_INFO_CHANGED = 1001;
}
