/*
 * Reads the picker parameter in initView to title the bar. initData then queries shared storage
 * for the matching media type on a worker thread and builds the grid adapter back on the UI
 * thread. The adapter holds the selection, starting from any items passed in, and its listener
 * toasts the maximum. Confirming checks the selection against the minimum before returning it.
 */
package com.music.bdaiyi.editor.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.bdaiyi.editor.adapter.PickerMediaAdapter;
import com.music.bdaiyi.editor.base.BaseActivity;
import com.music.bdaiyi.editor.decoration.GridSpaceItemDecoration;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.PickerMediaParameter;
import com.music.bdaiyi.editor.util.MediaQuery;
import com.music.bdaiyi.editor.view.PickerMediaContract;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

/**
 * The picker that PickerMediaContract opens: the audio, video or pictures on shared storage in a
 * grid, up to the parameter's max picked, the preselected items ticked. Confirming returns the
 * picks with RESULT_OK and the request code; leaving any other way cancels.
 */
public class PickerMediaActivity extends BaseActivity {
    private PickerMediaParameter parameter;
    private PickerMediaAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void initView() {
        // Set here and used later by initData and confirm, so initView must run first.
        parameter = getIntent().getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        // Any type other than audio or video gets the pictures title; the flag in initData follows
        // the same rule.
        topBar.setTitle(parameter.getType() == PickerMediaParameter.TYPE_AUDIO ? "选择音频"
                : parameter.getType() == PickerMediaParameter.TYPE_VIDEO ? "选择视频" : "选择图片");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.btn_picker_confirm).setOnClickListener(v -> confirm());
    }

    /**
     * Storage is walked off the main thread; the list shows once it is done.
     */
    @Override
    protected void initData() {
        ArrayList<MediaModel> preselected = getIntent().getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
        int flag = parameter.getType() == PickerMediaParameter.TYPE_AUDIO ? MediaQuery.FLAG_AUDIO
                : parameter.getType() == PickerMediaParameter.TYPE_VIDEO ? MediaQuery.FLAG_VIDEO : MediaQuery.FLAG_PICTURE;
        showLoading("加载中");
        new Thread(() -> {
            // A blocking storage query made off the main thread; runOnUiThread hands the result
            // back for the view work.
            ArrayList<MediaModel> data = MediaQuery.loadShared(flag);
            runOnUiThread(() -> {
                hideLoading();
                // A missing preselection becomes an empty list, so the adapter always gets a list.
                adapter = new PickerMediaAdapter(data, parameter.getMax(), preselected != null ? preselected : new ArrayList<>());
                adapter.setListener(() -> Toast.makeText(mActivity, "最多选择" + parameter.getMax() + "个", Toast.LENGTH_SHORT).show());
                // 8 dp in pixels; for example, density 3.0 gives 24 px between the three columns
                // and between rows.
                int space = (int) (8 * getResources().getDisplayMetrics().density);
                RecyclerView list = findViewById(R.id.recycler_picker);
                list.setLayoutManager(new GridLayoutManager(mActivity, 3));
                list.addItemDecoration(new GridSpaceItemDecoration(3, space, space));
                list.setAdapter(adapter);
            });
        }).start();
    }

    private void confirm() {
        // adapter stays null while loading is still running, so an early confirm is refused the
        // same way as too few picks, as with a minimum of 1 and nothing ticked.
        if (adapter == null || adapter.getSelectedItems().size() < parameter.getMin()) {
            Toast.makeText(mActivity, "请至少选择" + parameter.getMin() + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request code from the contract's extra takes precedence; the parameter's own code is
        // only the fallback.
        int requestCode = getIntent().getIntExtra(PickerMediaContract.EXTRA_REQUEST_CODE, parameter.getRequestCode());
        setResult(PickerMediaParameter.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, adapter.getSelectedItems())
                .putExtra(PickerMediaContract.EXTRA_REQUEST_CODE, requestCode));
        finish();
    }
}
