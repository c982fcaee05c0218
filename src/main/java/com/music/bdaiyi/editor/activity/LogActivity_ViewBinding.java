package com.music.bdaiyi.editor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Note the ids: et_title is bound to R.id.title, et_content to R.id.content, and tvTitle, which
 * shows the picked audio name, to R.id.tv_title. unbind() leaves the fields set.
 */
public class LogActivity_ViewBinding implements Unbinder {
    @UiThread
    public LogActivity_ViewBinding(LogActivity target, View source) {
        target.topBar = c.c(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.et_title = c.c(source, R.id.title, "field 'et_title'", EditText.class);
        target.et_content = c.c(source, R.id.content, "field 'et_content'", EditText.class);
        target.time = c.c(source, R.id.time, "field 'time'", TextView.class);
        target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.tvTitle = c.c(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llMusic = c.c(source, R.id.ll_music, "field 'llMusic'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
