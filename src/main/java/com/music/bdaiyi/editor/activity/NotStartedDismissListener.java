/*
 * Dialog action listener that only dismisses the dialog it is attached to. A single shared
 * INSTANCE, built once in the static block, serves every dialog that adds it.
 */
package com.music.bdaiyi.editor.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class NotStartedDismissListener implements QMUIDialogAction.ActionListener {
    public static final NotStartedDismissListener INSTANCE;

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    static {
        NotStartedDismissListener listener = new NotStartedDismissListener();
        INSTANCE = listener;
    }
}
