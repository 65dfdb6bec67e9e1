/*
 * Wraps the card-check and pay answers in a list of DataBean entries, each giving the bank phone,
 * the card binding id and the pay order number; all values are read-only strings.
 */
package com.dalritor.calsazo.bean;

import java.util.List;

/**
 * Answer of the four-element card check and of the real-name pay request: the details come in a
 * nested list.
 */
public class RealnamePaySmsCodeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String phone;//银行预留手机号
        private String bindId;//绑卡id
        private String orderNo;//实名付订单号

        public String getPhone() {
            return phone;
        }

        public String getBindId() {
            return bindId;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
