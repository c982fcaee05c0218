/*
 * Lists eight audio tools in a two-column grid and routes a tap either straight to a screen or
 * through the media picker. The tapped position is passed to the picker as its request code and
 * comes back in the result. onPickerResult then uses it to choose the editing screen for the first
 * picked file. Positions 0 and 6 open their screens without picking, position 3 picks a video, and
 * the rest pick audio.
 */
package com.music.bdaiyi.editor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.adapter.TabAdapter;
import com.music.bdaiyi.editor.decoration.GridSpaceItemDecoration;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.PickerMediaParameter;
import com.music.bdaiyi.editor.entity.PickerMediaResult;
import com.music.bdaiyi.editor.view.PickerMediaContract;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;

public class MoreToolActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tabList)
    RecyclerView tabList;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private TabAdapter tabAdapter;

    /**
     * Each index is the position that onToolClicked and onPickerResult switch on, so reordering
     * the names changes which tool each tile opens.
     */
    private String[] toolNames = new String[]{"AUDIO SPLICING", "AUDIO CROPPING", "AUDIO ADJUSTING", "AUDIO EXTRACTING", "AUDIO SPEEDING", "AUDIO TEXTING", "AUDIO MIXING", "AUDIO FORMATTING"};

    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_tool;
    }

    @Override
    protected void initData() {
         topBar.setTitle("MORE AUDIO TOOLS");
         topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
         tabList.setLayoutManager(new GridLayoutManager(mActivity, 2));
         tabList.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mActivity, 16), QMUIDisplayHelper.dp2px(mActivity, 23)));
         tabAdapter = new TabAdapter(Arrays.asList(toolNames));
         tabList.setAdapter(tabAdapter);
         tabAdapter.setOnItemClickListener(this::onToolClicked);
         // The launcher must be registered before the activity is started, so it is created during
         // setup rather than in the click handler.
         pickerLauncher = registerForActivityResult(new PickerMediaContract(), this::onPickerResult);
         showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onToolClicked(BaseQuickAdapter adapter, View v, int position) {
        Intent intent;
        // Example: tapping position 4 launches the audio picker with request code 4, and its
        // result then opens SpeedActivity.
        switch (position) {
            case 0:
                intent = new Intent(mActivity, MergeActivity.class);
                startActivity(intent);
                break;
            // Position 3 is the only tool that picks a video; its result goes to AudioActivity.
            case 3:
                pickerLauncher.launch(new PickerMediaParameter().video().requestCode(position));
                break;
            case 6:
                intent =  new Intent(mActivity, MixActivity.class);
                startActivity(intent);
                break;
            default:
                pickerLauncher.launch(new PickerMediaParameter().audio().requestCode(position));
                break;
        }
    }

    private void onPickerResult(PickerMediaResult result) {
        if (result.isPicker()) {
            MediaModel mediaModel = result.getResultData().get(0);
            // Request codes 0 and 6 never reach this switch because those positions do not launch
            // the picker, which is why the default case does nothing.
            switch (result.getRequestCode()) {
                case 1:
                    CropActivity.Companion.start(mActivity, mediaModel);
                    break;
                case 2:
                    AdjustActivity.Companion.start(mActivity, mediaModel);
                    break;
                case 3:
                    AudioActivity.Companion.start(mActivity, mediaModel);
                    break;
                case 4:
                    SpeedActivity.Companion.start(mActivity, mediaModel);
                    break;
                case 5:
                    TextActivity.Companion.start(mActivity, mediaModel);
                    break;
                case 7:
                    TransformActivity.Companion.start(mActivity, mediaModel);
                    break;
                default:
                    break;
            }
        }
    }
}
