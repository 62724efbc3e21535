/*
 * Holds one balance-change row as read-only strings filled by JSON parsing; the outer class has no
 * fields and only namespaces the row type.
 */
package com.zalnovio.tyx.bean;

/**
 * 余额记录
 */
public class BalanceRecordListBean {

    public static class BalanceRecordListChildBean {
        /**
         * Amounts, sign and times stay raw strings, and nothing here parses or formats them.
         */
        private String action_zh, action, action_symbol, money, pay_time, all_money;

        public String getAction_zh() {
            return action_zh;
        }

        public String getAction() {
            return action;
        }

        public String getAction_symbol() {
            return action_symbol;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getAll_money() {
            return all_money;
        }
    }
}
