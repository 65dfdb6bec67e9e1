/*
 * Base ListView adapter that recycles each row's view. On first inflation getView creates a
 * CommonViewHolder and stores it in the view's tag; it then hands the holder, item and position to
 * the subclass's convert. The subclass picks the row layout through getItemLayoutId, keyed by
 * getItemViewType, which returns the BaseAdapter default unless overridden.
 */
package com.calsazo.toolslibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 抽取adapter的公用项目
 */
public abstract class BaseListAdapter<T> extends BaseAdapter{

    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public abstract int getItemLayoutId(int viewType);
    public abstract void convert(CommonViewHolder holder, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommonViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the list supplies no layout params for the root when
            // inflating.
            convertView = inflater.inflate(getItemLayoutId(getItemViewType(position)), null);
            holder = new CommonViewHolder(context, convertView);
            // The tag is how a recycled convertView hands back its holder on the else branch.
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }

        T data = null;
        try {
            // If items is null or position is out of range, the exception is swallowed and convert
            // receives a null item.
            data = items.get(position);
        } catch (Exception e) {
        }

        convert(holder, data, position);
        return convertView;
    }

}
