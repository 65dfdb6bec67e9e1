/*
 * Builds its header in code in the constructor. It then changes the header's text and spinner as
 * PtrFrameLayout reports each new status through onStatusChanged.
 */
package com.calsazo.toolslibrary.library.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsazo.toolslibrary.R;

/**
 * PtrFrameLayout with the classic header: a line of text naming the pull state, with a spinner
 * while refreshing.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private ProgressBar progress;
    private TextView title;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 dp in pixels: at density 2.0 pad is 32 px, and the title's left gap below is pad / 2,
        // or 16 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        header.addView(progress);
        title = new TextView(context);
        title.setPadding(pad / 2, 0, 0, 0);
        title.setTextColor(getResources().getColor(R.color.ptr_text_color));
        title.setText(R.string.ptr_header_pull);
        header.addView(title);
        // Set in the constructor, so the header is already child 0 when the XML children are
        // added, and onFinishInflate can tell it apart from the content.
        setHeaderView(header);
    }

    @Override
    protected void onStatusChanged(int status) {
        // The spinner shows only while refreshing; STATUS_COMPLETE already hides it.
        progress.setVisibility(status == STATUS_REFRESHING ? View.VISIBLE : View.GONE);
        switch (status) {
            case STATUS_RELEASE:
                title.setText(R.string.ptr_header_release);
                break;
            case STATUS_REFRESHING:
                title.setText(R.string.ptr_header_refreshing);
                break;
            case STATUS_COMPLETE:
                title.setText(R.string.ptr_header_complete);
                break;
            // STATUS_IDLE and STATUS_PULL both land here, which resets the text once the header
            // has slid away.
            default:
                title.setText(R.string.ptr_header_pull);
                break;
        }
    }
}
