/*
 * Read-only tab entry with a name and an icon string, filled by JSON parsing.
 */
package com.zalnovio.tyx.bean;

public class ShopTabsChildBean {

    private String name, icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
