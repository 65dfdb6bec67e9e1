/*
 * Available balance kept as the server's string, with no numeric parsing.
 */
package com.dalritor.calsazo.bean;

/**
 * 用户余额
 */
public class UserBalanceBean {

    private String availableAmount;//可用余额

    public String getAvailableAmount() {
        return availableAmount;
    }
}
