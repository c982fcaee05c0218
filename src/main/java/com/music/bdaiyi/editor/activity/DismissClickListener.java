/*
 * Dialog action listener that only closes the dialog it belongs to; the shared INSTANCE works for
 * any dialog, such as the cancel button in PlayerAudioActivity.
 */
package com.music.bdaiyi.editor.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissClickListener implements QMUIDialogAction.ActionListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
