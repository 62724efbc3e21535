/*
 * Namespaces FeesBean, a selectable fee option whose checked flag is read through isChecked and
 * written directly.
 */
package com.zalnovio.tyx.bean;

/**
 * 费用选项
 */
public class FeeBean {

    public static class FeesBean {
        public String title;
        public boolean checked;

        public boolean isChecked() {
            return checked;
        }
    }
}
