package com.music.bdaiyi.editor.activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

final class DismissClickListener implements b.b_2 {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void a(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
