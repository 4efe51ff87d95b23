package base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import popup.menu.action.ActionItem;
import popup.menu.action.ActionListener;
import popup.menu.action.ActionPopup;

/**
 * Replacement for the quick-action popup library: a row of items shown under an anchor view in a
 * PopupWindow. A tap closes the popup and reports the item's id to the listener.
 */
public class BaseWidget implements ActionPopup {
    private final Context context;
    private final List<ActionItem> items = new ArrayList<ActionItem>();
    private ActionListener listener;
    private PopupWindow window;

    public BaseWidget(Context context) {
        this.context = context;
    }

    public void addItem(ActionItem item) {
        items.add(item);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(0xEE263238);
        for (final ActionItem item : items) {
            TextView entry = new TextView(context);
            entry.setText(item.getTitle());
            entry.setTextColor(Color.WHITE);
            entry.setPadding(24, 16, 24, 16);
            entry.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(BaseWidget.this, item.getActionId());
                    }
                }
            });
            row.addView(entry);
        }
        window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // a background lets a touch outside the popup close it
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
