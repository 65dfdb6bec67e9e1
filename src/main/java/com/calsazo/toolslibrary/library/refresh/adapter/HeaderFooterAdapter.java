/*
 * Decorates a RecyclerView adapter with one optional trailing footer row whose look follows
 * footerState. Rows 0..n-1 belong to the wrapped adapter and keep its positions, so its change
 * notifications are forwarded with the same indexes; position n is the footer whenever the state
 * is not FOOTER_NONE. Type, create and bind calls are routed by position or holder class, and the
 * footer's holder is built and bound here from footerState and onFooterClickListener.
 * setFooterState triggers a full rebind so the footer appears, disappears or changes text.
 */
package com.calsazo.toolslibrary.library.refresh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsazo.toolslibrary.R;

import java.util.List;

/**
 * Wraps a list adapter and adds the load-more footer row after its rows. Changes of the wrapped
 * adapter are passed on; the footer's holder is never handed to the wrapped adapter.
 * PtrFrameLayout sets the footer state.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * No footer row: getItemCount equals the wrapped adapter's count and isFooter is false for
     * every position.
     */
    public static final int FOOTER_NONE = 0;
    /** More can be loaded; shown until the list reaches the footer. */
    public static final int FOOTER_MORE = 1;
    /**
     * Shows the spinner and the loading text; the only state in which bind makes the progress bar
     * visible.
     */
    public static final int FOOTER_LOADING = 2;
    /**
     * Nothing more to load; the footer stays as a plain text row without spinner.
     */
    public static final int FOOTER_NO_MORE = 3;
    /** The last load failed; a tap on the footer retries. */
    public static final int FOOTER_FAIL = 4;

    /**
     * View type of the footer row; onCreateViewHolder builds a FooterHolder for it, so the wrapped
     * adapter must never return this value itself.
     */
    private static final int TYPE_FOOTER = -0x4c4d;

    /**
     * The wrapped adapter; it owns every position below its own getItemCount.
     */
    private final RecyclerView.Adapter inner;
    /**
     * One of the FOOTER_ constants; read by isFooter, getItemCount and FooterHolder.bind.
     */
    private int footerState = FOOTER_NONE;
    /**
     * Called when the footer row is tapped, in any state; may be null, and then taps do nothing.
     */
    private View.OnClickListener onFooterClickListener;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        // Forwards every change of the wrapped adapter unchanged: the footer only ever follows the
        // wrapped rows, so their positions are the same in both adapters.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView moves one row at a time.
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Calling with the current state does nothing; otherwise the whole list is refreshed, because
     * the footer may be added (NONE to MORE), removed (to NONE) or only rebound.
     */
    public void setFooterState(int state) {
        if (state != footerState) {
            footerState = state;
            notifyDataSetChanged();
        }
    }

    public void setOnFooterClickListener(View.OnClickListener listener) {
        this.onFooterClickListener = listener;
    }

    /**
     * The footer sits right after the wrapped rows: with 5 wrapped rows and a state other than
     * NONE, position 5 is the footer.
     */
    private boolean isFooter(int position) {
        return footerState != FOOTER_NONE && position == inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        // With 5 wrapped rows this is 6 while a footer is shown and 5 under FOOTER_NONE.
        return inner.getItemCount() + (footerState != FOOTER_NONE ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are told apart by class, not by position, and are bound from the current
        // footerState; position is not used for them.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored for the footer; it is always rebound in full.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else {
            inner.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attach and detach are passed on unconditionally, so the wrapped adapter learns which
        // RecyclerView it is shown in.
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The footer row: a small spinner (while loading) and a text.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progress;
        final TextView text;

        FooterHolder(ViewGroup parent) {
            // The footer layout is built in code: a LinearLayout, full width and as tall as its
            // content, centered, holding the spinner and then the text.
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            // 12 dp in pixels, truncated: at density 3.0 this is 36 px of padding round the row,
            // and the text gets half of it (18 px) on its left to keep it off the spinner.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
            layout.addView(progress);
            text = new TextView(parent.getContext());
            text.setPadding(pad / 2, 0, 0, 0);
            text.setTextColor(parent.getResources().getColor(R.color.ptr_text_color));
            layout.addView(text);
            // The listener field is read at tap time, not when the holder is built, so a later
            // setOnFooterClickListener also reaches footer rows that already exist.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFooterClickListener != null) {
                        onFooterClickListener.onClick(v);
                    }
                }
            });
        }

        void bind() {
            // Only FOOTER_LOADING shows the spinner; GONE rather than INVISIBLE lets the text stay
            // centered on its own.
            progress.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
            switch (footerState) {
                case FOOTER_LOADING:
                    text.setText(R.string.ptr_footer_loading);
                    break;
                case FOOTER_NO_MORE:
                    text.setText(R.string.ptr_footer_no_more);
                    break;
                case FOOTER_FAIL:
                    text.setText(R.string.ptr_footer_fail);
                    break;
                // FOOTER_MORE and any other value show the load-more text.
                default:
                    text.setText(R.string.ptr_footer_more);
                    break;
            }
        }
    }
}
