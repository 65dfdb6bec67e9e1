/*
 * Home banner entry holding only the image id, read-only after parsing.
 */
package com.dalritor.calsazo.bean;

/**
 * 首页轮播图
 */
public class BannerBean {

    private String imageId;//图片id，拼入图片地址

    public String getImageId() {
        return imageId;
    }
}
