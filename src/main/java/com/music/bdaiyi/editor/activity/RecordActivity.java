/*
 * An AdActivity screen showing the activity_record_soud layout; RecordActivity_ViewBinding fills
 * List and topbar, and initView adds no setup of its own.
 */
package com.music.bdaiyi.editor.activity;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.music.bdaiyi.editor.ad.AdActivity;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RecordActivity extends AdActivity {

    @BindView(R.id.list)
    RecyclerView List;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_soud;
    }

    @Override
    protected void initView() {

    }
}
