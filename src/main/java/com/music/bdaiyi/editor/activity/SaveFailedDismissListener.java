/*
 * Dialog action listener that only dismisses its dialog. Its single shared INSTANCE is built once
 * in the static block and backs the save-failed dialog's confirm button.
 */
package com.music.bdaiyi.editor.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class SaveFailedDismissListener implements QMUIDialogAction.ActionListener {
    public static final SaveFailedDismissListener INSTANCE;

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    static {
        SaveFailedDismissListener listener = new SaveFailedDismissListener();
        INSTANCE = listener;
    }
}
