/*
 * Holds one shared listener for a QMUIDialog action that simply dismisses the dialog.
 */
package com.music.bdaiyi.editor.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object DeleteCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, which: Int) {
        dialog.dismiss()
    }
}
