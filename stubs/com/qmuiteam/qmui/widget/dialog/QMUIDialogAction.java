// Stand-in for QMUI's QMUIDialogAction: one dialog button; a click runs its ActionListener with the dialog
// and the button's index.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final CharSequence text;
    private final ActionListener listener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    View buildView(Context context, final QMUIDialog dialog, final int index) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        // Every button gets this one fixed blue, while QMUI's actions take their colour from the
        // skin and from an action prop such as negative.
        button.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
        button.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, index);
                }
            }
        });
        return button;
    }
}
