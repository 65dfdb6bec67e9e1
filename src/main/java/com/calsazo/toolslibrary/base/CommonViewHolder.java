/*
 * Holder for ListView rows that caches child views of rootView by id, so BaseListAdapter's
 * recycled rows skip repeated findViewById calls.
 */
package com.calsazo.toolslibrary.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/**
 * 避免findViewById，可以减少一定的consume
 */
public class CommonViewHolder {

    private SparseArray<View> views;
    private Context context;
    private View rootView;

    public CommonViewHolder(Context context,View rootView){
        this.context = context;
        this.views = new SparseArray<View>();
        this.rootView = rootView;
    }

    public <T extends View> T findView(int viewId){

        View view = views.get(viewId);
        if(view == null){
            // A missing id stores null and is searched again next time; the cast on return is
            // unchecked.
            view = rootView.findViewById(viewId);
            views.put(viewId,view);
        }

        return (T)view;
    }

}
