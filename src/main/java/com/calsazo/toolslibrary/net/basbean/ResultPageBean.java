/*
 * Gson-filled paging counters; with currentPage 2 and totalPage 2 the last page has been reached.
 */
package com.calsazo.toolslibrary.net.basbean;

/**
 * Paging of a response {"currentPage":n,"totalPage":m}; pages count from 1.
 */
public class ResultPageBean {
    private int currentPage;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
