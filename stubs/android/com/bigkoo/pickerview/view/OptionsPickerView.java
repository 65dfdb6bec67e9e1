// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): a linked three-level
// picker shown as a bottom dialog. Three lists side by side; choosing a row of one level refills the
// levels below it (starting at their first row). "确定" reports the three chosen indexes to the
// OnOptionsSelectListener and closes the dialog; "取消" only closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private static final int TEXT_COLOR_OUT = 0xFFa8a8a8;

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int textColorCenter;
    private final int contentTextSize;
    private final Dialog dialog;
    private final TextView confirmView;
    private final List<LevelAdapter> adapters = new ArrayList<>();
    private final ListView[] listViews = new ListView[3];
    private final int[] selected = new int[3];

    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0xFFf5f5f5);
        TextView cancelView = barText("取消", 0xFF057dff);
        TextView titleView = barText(titleText, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        confirmView = barText("确定", 0xFF057dff);
        topBar.addView(cancelView);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(confirmView);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        // Each level is a plain ListView, so a row counts as chosen only when it is tapped; in the
        // library each level is a wheel, and the row that stops in the centre after scrolling is
        // the chosen one.
        for (int level = 0; level < 3; level++) {
            final int lv = level;
            ListView listView = new ListView(context);
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
            listView.setVerticalScrollBarEnabled(false);
            LevelAdapter adapter = new LevelAdapter();
            adapters.add(adapter);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Scrolling a list changes nothing here: the index reported on confirm is the
                    // last tapped row of that level, or 0 after a tap on a level above it.
                    select(lv, position);
                }
            });
            listViews[level] = listView;
            lists.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OptionsPickerView.this.listener != null) {
                    OptionsPickerView.this.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
                }
                dismiss();
            }
        });
    }

    /**
     * options2Items.get(i) are the second-level rows under options1Items.get(i), and
     * options3Items.get(i).get(j) the third-level rows under that second-level row.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        listViews[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        listViews[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        select(0, 0);
    }

    public void show() {
        dialog.show();
    }

    private void dismiss() {
        dialog.dismiss();
    }

    /** Chooses row position of the level; the levels below restart at their first row. */
    private void select(int level, int position) {
        selected[level] = position;
        for (int lower = level + 1; lower < 3; lower++) {
            selected[lower] = 0;
        }
        List<T> level2 = itemAt(options2Items, selected[0]);
        List<T> level3 = itemAt(itemAt(options3Items, selected[0]), selected[1]);
        adapters.get(0).setItems(options1Items, selected[0]);
        adapters.get(1).setItems(level2, selected[1]);
        adapters.get(2).setItems(level3, selected[2]);
        for (int lower = level + 1; lower < 3; lower++) {
            listViews[lower].setSelection(0);
        }
    }

    private static <E> List<E> itemAt(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinimumHeight(dp(44));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private class LevelAdapter extends BaseAdapter {
        private List<?> items = Collections.emptyList();
        private int selectedPosition;

        void setItems(List<?> items, int selectedPosition) {
            this.items = items;
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                view.setSingleLine(true);
                view.setPadding(dp(4), dp(10), dp(4), dp(10));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
            }
            Object item = items.get(position);
            view.setText(item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            view.setTextColor(position == selectedPosition ? textColorCenter : TEXT_COLOR_OUT);
            return view;
        }
    }
}
