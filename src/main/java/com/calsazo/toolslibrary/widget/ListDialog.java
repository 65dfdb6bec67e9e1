/*
 * A bottom-anchored dialog that lists string choices, highlights the currently selected one and
 * offers a cancel button. The constructors only store their arguments. onCreate inflates the
 * layout, sizes the window to 90% of the display width and binds the inner adapter, using two
 * built-in entries when the list is null. Tapping a row calls the overridable onItemSelected hook
 * with the row's position and text, then dismisses; cancel only dismisses.
 */
package com.calsazo.toolslibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.calsazo.toolslibrary.R;
import com.calsazo.toolslibrary.base.BaseListAdapter;
import com.calsazo.toolslibrary.base.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog implements View.OnClickListener {
    private ListView listView;
    private LayoutInflater inflater;
    private Context context;
    private List<String> items;
    private String selectedItem;
    private Button cancelButton;
    private String cancelText;

    public ListDialog(Context context, List<String> items, String selectedItem) {
        this(context, R.style.mydialogstyle, items, selectedItem);
    }

    public ListDialog(Context context, int theme, List<String> items, String selectedItem) {
        super(context, theme);
        this.context = context;
        this.selectedItem = selectedItem;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.inflater.inflate(R.layout.list_dialog_layout, null));
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Display width is in pixels; on a 1080-pixel display this gives a window 972 pixels wide.
        // The change takes effect through setAttributes below.
        params.width = (int) (0.9D * display.getWidth());
        // A null list is replaced by two default entries; an empty list is shown as it is.
        if (items == null) {
            items = new ArrayList<>();
            items.add("拍照");
            items.add("相册");
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomdialog);
        window.setAttributes(params);
        this.listView = (ListView) findViewById(R.id.listview);
        // The adapter captures selectedItem at this point, so the highlight is fixed once the
        // dialog has been created.
        listView.setAdapter(new ListItemAdapter(context, items, selectedItem));
        cancelButton = (Button) findViewById(R.id.gl_choose_cancel);
        // A null or empty cancelText leaves the button label from the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gl_choose_cancel) {
            dismiss();
        }
    }

    /**
     * Empty by default; a subclass overrides it to receive the tapped row. It runs before the
     * dialog dismisses.
     */
    public void onItemSelected(int position, String selectedItem) {

    }

    /**
     * A non-static inner class, so row clicks can call back into the enclosing dialog.
     */
    public class ListItemAdapter extends BaseListAdapter<String> {
        private String selectedItem;

        public ListItemAdapter(Context context, List<String> datas, String selectedItem) {
            super(context, datas);
            this.selectedItem = selectedItem;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.dialog_list_item;
        }

        @Override
        public void convert(CommonViewHolder holder, final String item, final int position) {
            Button text = (Button) holder.findView(R.id.text);
            text.setText(item);
            // A fresh listener is set on every bind, so a recycled row reports its current
            // position and item.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListDialog.this.onItemSelected(position, item);
                    ListDialog.this.dismiss();
                }
            });
            // A null selectedItem highlights no row. Matching uses exact string equality, so every
            // entry equal to it is highlighted.
            if (item.equals(selectedItem)) {
                text.setTextColor(context.getResources().getColor(R.color.primaryColor));
            } else {
                text.setTextColor(context.getResources().getColor(R.color.deepColor));
            }
        }
    }
}
