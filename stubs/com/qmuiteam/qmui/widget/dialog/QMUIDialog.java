// Stand-in for QMUI's QMUIDialog: a framework Dialog built by its builders, under the shortened names the
// app calls: b is the message dialog (A(message)), a the edit-text dialog (D(text) prefills, C() the field).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class b extends c<b> {

        private CharSequence message;

        public b(Context context) {
            super(context);
        }

        public b A(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected View content() {
            TextView view = new TextView(context);
            view.setText(message);
            view.setTextSize(15);
            view.setTextColor(Color.DKGRAY);
            return view;
        }
    }

    public static class a extends c<a> {

        private final EditText editText;

        public a(Context context) {
            super(context);
            editText = new EditText(context);
            editText.setSingleLine();
        }

        public a D(CharSequence text) {
            editText.setText(text);
            return this;
        }

        public EditText C() {
            return editText;
        }

        @Override
        protected View content() {
            return editText;
        }
    }
}
