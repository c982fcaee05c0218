/*
 * Shows a three-column grid of music items from DataProvider.getMusicData and opens
 * PlayerAudioActivity for the tapped item, passing its title, image and url.
 */
package com.music.bdaiyi.editor.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.adapter.HomeAdapter1;
import com.music.bdaiyi.editor.decoration.GridSpaceItemDecoration;
import com.music.bdaiyi.editor.entity.DataModel;
import com.music.bdaiyi.editor.util.DataProvider;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MoreMaterial extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_material;
    }

    @Override
    protected void initData() {
        topbar.setTitle("更多素材");
        topbar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        initList();
    }

    private void initList() {
        HomeAdapter1 adapter = new HomeAdapter1();
        list.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Both spacing values are 14 dp converted to pixels for this device. The column count of 3
        // must match the GridLayoutManager's span count.
        list.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext,  14), QMUIDisplayHelper.dp2px(mContext, 14)));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClicked);
        adapter.setList(DataProvider.getMusicData());
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the clicked adapter by position. Its url is sent as the "path"
        // extra, and type is fixed at 1 for every item in this list.
        DataModel item = ((HomeAdapter1) adapter).getItem(position);
        Intent intent = new Intent(mContext, PlayerAudioActivity.class);
        intent.putExtra("title", item.title);
        intent.putExtra("img", item.img);
        intent.putExtra("path", item.url);
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
