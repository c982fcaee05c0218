/*
 * Dialog button listener whose only effect is dismissing its dialog; it keeps no state, so one
 * shared instance suffices.
 */
package com.music.bdaiyi.editor.fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelDialogAction implements QMUIDialogAction.ActionListener {
    public static final CancelDialogAction INSTANCE = new CancelDialogAction();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
