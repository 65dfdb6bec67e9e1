/*
 * RecyclerView holder that caches child views by id in a SparseArray, so a found id is looked up
 * with findViewById only once. It offers chained setters over that cache.
 */
package com.calsazo.toolslibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. A missing id caches null, so it is searched again on the next call.
     */
    private SparseArray<View> views;

    private Context context;

    public BaseViewHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<View>();
    }

    public <T extends View> T getView(int viewId){

        View view = views.get(viewId);
        if(view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId,view);
        }

        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is assigned.
        return (T)view;
    }

    /**
     * Returns this so calls chain, such as setText(a, x).setOnClickListener(b, l); an id absent
     * from itemView throws NullPointerException.
     */
    public BaseViewHolder setText(int viewId, String value) {

        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }

    /**
     * Same cache and chaining as setText.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

}
