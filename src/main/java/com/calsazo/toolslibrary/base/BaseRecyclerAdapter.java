/*
 * RecyclerView adapter base that wraps a data list with an optional header row at position 0, an
 * optional footer row at the end, and one placeholder row for the empty or error state.
 * getItemCount and getItemViewType together decide which row sits where. onCreateViewHolder and
 * onBindViewHolder then switch on that type, binding data rows through the subclass's convert with
 * positions shifted by headerCount. A state set by showEmpty, showErrorView or showContent only
 * takes effect while the data list is empty, as getState checks.
 */
package com.calsazo.toolslibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsazo.toolslibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerAdapter
 * 实现recyclerview的公用设置封装
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter  {

    /**
     * Reserved view types. A subclass's getDataItemViewType must return other values, or its data
     * rows would be built as header, footer, empty or error rows.
     */
    public static final int VIEW_TYPE_HEADER = 0x0111;
    public static final int VIEW_TYPE_FOOTER = 0x0222;
    public static final int VIEW_TYPE_EMPTY = 0x0333;
    public static final int VIEW_TYPE_ERROR = 0x0444;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;

    /**
     * Requested state; getState reports it only while the data list is empty.
     */
    private int state;
    protected List<T> data;
    protected LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    private OnErrorClickListener errorClickListener;

    private View footerView;
    private View headerView;
    private View errorView;
    private View emptyView;

    /**
     * 1 when a header view is set, else 0; subtracted from adapter positions to get data indexes.
     */
    private int headerCount = 0;

    public BaseRecyclerAdapter(List<T> data){
        // A null list is replaced with an empty ArrayList, so data stays non-null unless a
        // subclass reassigns it.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T t, int position);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent,viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        handleViewAttached((BaseViewHolder) holder);
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        BaseViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // Every holder of this type wraps the same header view instance, and likewise for
                // the footer.
                holder = new BaseViewHolder(context, headerView);
                break;
            case VIEW_TYPE_FOOTER:
                holder = new BaseViewHolder(context, footerView);
                break;
            case VIEW_TYPE_EMPTY:
                // The empty and error views are built from the library layouts on first need and
                // then reused.
                if (emptyView == null)
                    emptyView = createEmptyView(parent);
                holder = new BaseViewHolder(context, emptyView);
                break;
            case VIEW_TYPE_ERROR:
                if (errorView == null) {
                    errorView = createNetworkErrorView(parent);
                    // Only a view created here gets this listener; a view passed to showErrorView
                    // is used as is.
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (errorClickListener != null) {
                                errorClickListener.onErrorClick();
                            }
                        }
                    });
                }
                holder = new BaseViewHolder(context, errorView);
                break;
            default:
                // Data rows inflate against the parent for layout params but with attachToRoot
                // false, since RecyclerView attaches them itself.
                holder = new BaseViewHolder(context, LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false));
        }
        return holder;
    }

    public void bindViewHolder(final BaseViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
            case VIEW_TYPE_FOOTER:
            case VIEW_TYPE_ERROR:
                break;
            case VIEW_TYPE_EMPTY:
                onBindEmptyViewHolder(holder);
                break;
            default:
                // The listeners capture position as passed to this bind, so a click reports the
                // index the row had when it was last bound.
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data != null && !data.isEmpty()) {
                                itemClickListener.onItemClick(holder.itemView, position - headerCount);
                            }
                        }
                    });
                }
                if (longClickListener != null) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (data != null && !data.isEmpty()) {
                                if (position - headerCount < getDataCount())
                                    longClickListener.onItemLongClick(holder.itemView, position - headerCount);
                            }
                            // The long click is consumed even when the listener is not called.
                            return true;
                        }
                    });
                }
                // Skips rows whose adjusted index is past the data, so convert only sees real
                // items.
                if (position - headerCount < getDataCount()) {
                    convert(holder, data.get(position - headerCount), position - headerCount);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: with header and footer set and 3 items in the normal state this gives 3 + 1 + 1
        // = 5. With no items in the empty state it gives 0 + 1 + 1 + 1 = 4.
        int count = getDataCount();
        int state = getState();
        if (state == STATE_EMPTY) {
            count ++;
        } else if (state == STATE_ERROR) {
            count ++;
        }

        if (footerView != null) {
            count ++;
        }
        if (headerView != null) {
            count ++;
        }
        return count;
    }

    public int getDataCount() {
        return (data == null) ? 0 : data.size();
    }

    public final void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public final void setOnErrorClickListener(OnErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With header, footer and 3 items, position 0 is the header and 4 is the footer, while 1
        // to 3 get data types for indexes 0 to 2.
        if (headerView != null && position == 0) {
            type = VIEW_TYPE_HEADER;
        } else if (footerView != null && position >= getItemCount() - 1) {
            type = VIEW_TYPE_FOOTER;
        } else {
            // In the empty or error state there is no data, so the only middle position is the
            // placeholder row.
            int state = getState();
            if (state == STATE_EMPTY) {
                type = VIEW_TYPE_EMPTY;
            } else if (state == STATE_ERROR) {
                type = VIEW_TYPE_ERROR;
            } else {
                type = getDataItemViewType(position - headerCount);
            }
        }
        return type;
    }

    public int getState() {
        // Example: after showEmpty with 2 items still present, count is 2, so NORMAL is returned
        // and data rows show. Once the list is cleared, the same state yields EMPTY.
        int count = (data == null || data.isEmpty()) ? 0 : getDataCount();
        final boolean empty = count == 0;
        if (state == STATE_EMPTY && empty) {
            return STATE_EMPTY;
        }
        if (state == STATE_ERROR && empty) {
            return STATE_ERROR;
        }
        return STATE_NORMAL;
    }

    protected abstract int getItemLayoutId(int viewType);

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        // headerCount must stay in step with headerView, because every position shift depends on
        // it.
        this.headerCount = headerView == null ? 0 : 1;
        this.headerView = headerView;
    }

    private final View createNetworkErrorView(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.no_network_layout, parent, false);
    }

    public View createEmptyView(ViewGroup parent) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.no_data_layout, parent, false);
    }

    protected void onBindEmptyViewHolder(BaseViewHolder holder) {
    }

    public void showEmpty() {
        // Unlike showErrorView, this does not call notifyDataSetChanged, so the caller must
        // refresh the adapter.
        state = STATE_EMPTY;
    }

    public void showEmptyView() {
        showEmpty();
    }

    /**
     * Shows view as the row of the empty list, through the error row, so a later showEmptyView
     * still shows the no-data layout.
     */
    public void setEmptyView(View view) {
        showErrorView(view);
    }

    public void showErrorView(View errorView) {
        this.errorView = errorView;
        state = STATE_ERROR;
        notifyDataSetChanged();
    }

    public void showContent() {
        state = STATE_NORMAL;
    }

    protected int getDataItemViewType(int position) {
        // Uses RecyclerView.Adapter's default of 0 for every data row.
        return super.getItemViewType(position);
    }

    public void handleViewAttached(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public List<T> getDataList() {
        return data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnErrorClickListener {
        void onErrorClick();
    }
}
