/*
 * Holds a presenter's view between attach and detach. After detach the view is null, so check it
 * before use.
 */
package com.calsazo.toolslibrary.base;

/**
 * Presenter中持有View的引用封装
 */
public class ViewReference<T extends BaseView> {
    public T view;

    public void attach(T view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }


}
