/*
 * Looks up each of LogActivity's seven bound views in the source view by id and assigns it to the
 * matching field. It fails, naming the quoted field, if a view is absent or of the wrong type. The
 * ids here must match those in LogActivity's @BindView annotations. unbind is empty, so the fields
 * are not cleared.
 */
package com.music.bdaiyi.editor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LogActivity_ViewBinding implements Unbinder {
    @UiThread
    public LogActivity_ViewBinding(LogActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.et_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'et_title'", EditText.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.content, "field 'et_content'", EditText.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llMusic = Utils.findRequiredViewAsType(source, R.id.ll_music, "field 'llMusic'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
