package com.music.bdaiyi.editor.fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

/**
 * Shared stateless action for the cancel button. It only dismisses the dialog.
 */
final class CancelDialogAction implements b.b_2 {
    public static final CancelDialogAction INSTANCE = new CancelDialogAction();

    @Override
    public final void a(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
