/*
 * Voice-pack tab showing a one-column grid of the items from DataModel.getAudio(). A tap stores
 * the item in selectedItem and calls showAd(). The Runnable posted from initData later opens
 * PlayerAudioActivity for selectedItem with type 2. topbar and list are filled by ButterKnife, so
 * they can only be used between binding and unbind.
 */
package com.music.bdaiyi.editor.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.bdaiyi.editor.activity.PlayerAudioActivity;
import com.music.bdaiyi.editor.ad.AdFragment;
import com.music.bdaiyi.editor.adapter.Tab2Adapter;
import com.music.bdaiyi.editor.decoration.GridSpaceItemDecoration;
import com.music.bdaiyi.editor.entity.DataModel;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    private Tab2Adapter adapter;
    /**
     * Null until the first tap. It must be set before the Runnable posted in initData runs,
     * because that Runnable reads its fields directly.
     */
    private DataModel selectedItem;

    private void initAdapter() {
        adapter = new Tab2Adapter(DataModel.getAudio());
        this.list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The spacing converts 12dp and 10dp to pixels for the current screen density, and its
        // span count of 1 matches the layout manager.
        this.list.addItemDecoration(new GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(getContext(), 12), QMUIDisplayHelper.dp2px(getContext(), 10)));
        this.list.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field, so onItemClick reads the item through
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedItem = this.adapter.getItem(position);
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initView() {
        super.initView();
        topbar.setTitle("语音包");
        initAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        topbar.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, PlayerAudioActivity.class);
                intent.putExtra("title", selectedItem.title);
                intent.putExtra("img", selectedItem.img);
                intent.putExtra("path", selectedItem.url);
                // Type 2 marks items from this tab, while HomeFragment's list sends 1.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }
}
