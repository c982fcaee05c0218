// Stand-in for QMUI's QMUIDialog: a framework Dialog built by its builders: MessageDialogBuilder shows a
// message (setMessage), EditTextDialogBuilder an edit field (setDefaultText prefills, getEditText gives it).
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

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {

        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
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

    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {

        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
            // The edit field is only set to a single line; QMUI's EditTextDialogBuilder also
            // offers setPlaceholder and setInputType, which this stub lacks.
            editText.setSingleLine();
        }

        public EditTextDialogBuilder setDefaultText(CharSequence text) {
            editText.setText(text);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        @Override
        protected View content() {
            return editText;
        }
    }
}
