/*
 * Home screen with five tool buttons and a horizontal list of items that open PlayerAudioActivity.
 * A button click does nothing at once: it stores the view in clickedView and calls showAd(). Each
 * run of initData posts a Runnable that reads clickedView and then launches the media picker with
 * request code 1, 2, 4 or 5, or opens MergeActivity directly. The picker result returns to the
 * callback registered in onAttach, which maps the same code to the activity to start with the
 * first picked item. findViewCached keeps found views in viewCache, and onDestroyView empties that
 * cache.
 */
package com.music.bdaiyi.editor.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.music.bdaiyi.editor.R.id;
import com.music.bdaiyi.editor.activity.AudioActivity;
import com.music.bdaiyi.editor.activity.CropActivity;
import com.music.bdaiyi.editor.activity.MergeActivity;
import com.music.bdaiyi.editor.activity.PlayerAudioActivity;
import com.music.bdaiyi.editor.activity.SpeedActivity;
import com.music.bdaiyi.editor.activity.TransformActivity;
import com.music.bdaiyi.editor.ad.AdFragment;
import com.music.bdaiyi.editor.adapter.HomeAdapter1;
import com.music.bdaiyi.editor.entity.DataModel;
import com.music.bdaiyi.editor.entity.MediaModel;
import com.music.bdaiyi.editor.entity.PickerMediaParameter;
import com.music.bdaiyi.editor.entity.PickerMediaResult;
import com.music.bdaiyi.editor.view.PickerMediaContract;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class HomeFragment extends AdFragment {

    /**
     * Every tool button ends here, so no button starts its action inside the click itself; the
     * action only runs when the Runnable from initData reads clickedView.
     */
    public static final void dispatchButtonClick(HomeFragment fragment) {
        fragment.showAd();
    }

    /**
     * Each tap on a list item opens PlayerAudioActivity with the item's title, img, and url as
     * "path", plus type 1. Tab2Frament sends type 2 for its own list.
     */
    private final void initList() {
        RecyclerView list = (RecyclerView) this.findViewCached(id.list);
        list.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        final HomeAdapter1 homeAdapter = new HomeAdapter1();
        // This second lookup is served from viewCache, so it returns the same RecyclerView that
        // got the layout manager.
        list = (RecyclerView) this.findViewCached(id.list);
        list.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // The item is cast to DataModel, so the adapter must hold DataModel items or the
                // tap throws ClassCastException.
                Object item = homeAdapter.getItem(position);
                Intent intent = new Intent(HomeFragment.getHostContext(HomeFragment.this),
                        PlayerAudioActivity.class);
                intent.putExtra("title", ((DataModel) item).title);
                intent.putExtra("img", ((DataModel) item).img);
                intent.putExtra("path", ((DataModel) item).url);
                intent.putExtra("type", 1);
                HomeFragment.this.startActivity(intent);
            }
        });
    }


    /**
     * The last tool button tapped. Only setClickedView writes it, and nothing resets it after use,
     * so every later initData run acts on it again.
     */
    private View clickedView;
    /**
     * A raw map from view id to the View found, created lazily by findViewCached.
     */
    private HashMap viewCache;
    /**
     * Null until onAttach registers it, which is why each use in initData checks it first.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    /**
     * These static helpers are plain reads and writes of the fragment's fields and make no checks.
     */
    public static final Context getHostContext(HomeFragment fragment) {
        return fragment.context;
    }

    public static final View getClickedView(HomeFragment fragment) {
        return fragment.clickedView;
    }

    public static final ActivityResultLauncher getPickerLauncher(HomeFragment fragment) {
        return fragment.pickerLauncher;
    }

    public static final void setClickedView(HomeFragment fragment, View view) {
        fragment.clickedView = view;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        super.initView();
        ((QMUIAlphaImageButton) this.findViewCached(id.qib_extract_audio)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeFragment.setClickedView(HomeFragment.this, it);
                HomeFragment.dispatchButtonClick(HomeFragment.this);
            }
        }));
        ((QMUIAlphaImageButton) this.findViewCached(id.qib_crop)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeFragment.setClickedView(HomeFragment.this, it);
                HomeFragment.dispatchButtonClick(HomeFragment.this);
            }
        }));
        ((QMUIAlphaImageButton) this.findViewCached(id.qib_merge)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeFragment.setClickedView(HomeFragment.this, it);
                HomeFragment.dispatchButtonClick(HomeFragment.this);
            }
        }));
        ((QMUIAlphaImageButton) this.findViewCached(id.qib_transform)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeFragment.setClickedView(HomeFragment.this, it);
                HomeFragment.dispatchButtonClick(HomeFragment.this);
            }
        }));
        ((QMUIAlphaImageButton) this.findViewCached(id.qib_speed)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeFragment.setClickedView(HomeFragment.this, it);
                HomeFragment.dispatchButtonClick(HomeFragment.this);
            }
        }));
        // The buttons and the list both depend on getView() being non-null, because findViewCached
        // returns null before the view exists.
        this.initList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // AndroidX requires registerForActivityResult to be called before the fragment is created,
        // and onAttach meets that rule. Picked media come back through this callback.
        this.pickerLauncher = this.registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult it) {
                // The callback does nothing unless isPicker() is true, and any request code
                // outside the cases below is ignored.
                if (it.isPicker()) {
                    // The codes match those set in initData: 1 starts AudioActivity, 2
                    // CropActivity, 4 TransformActivity and 5 SpeedActivity. No 3 is ever sent,
                    // because merge opens its activity without the picker.
                    switch (it.getRequestCode()) {
                        case 1:
                            AudioActivity.Companion audioStarter = AudioActivity.Companion;
                            Context audioContext = HomeFragment.getHostContext(HomeFragment.this);
                            // getResultData() must hold at least one item here, and only the first
                            // one is passed on.
                            Object audioMedia = it.getResultData().get(0);
                            audioStarter.start(audioContext, (MediaModel) audioMedia);
                            break;
                        case 2:
                            CropActivity.Companion cropStarter = CropActivity.Companion;
                            Context cropContext = HomeFragment.getHostContext(HomeFragment.this);
                            Object cropMedia = it.getResultData().get(0);
                            cropStarter.start(cropContext, (MediaModel) cropMedia);
                            break;

                        case 4:
                            TransformActivity.Companion transformStarter = TransformActivity.Companion;
                            Context transformContext = HomeFragment.getHostContext(HomeFragment.this);
                            Object transformMedia = it.getResultData().get(0);
                            transformStarter.start(transformContext, (MediaModel) transformMedia);
                            break;


                        case 5:
                            SpeedActivity.Companion speedStarter = SpeedActivity.Companion;
                            Context speedContext = HomeFragment.getHostContext(HomeFragment.this);
                            Object speedMedia = it.getResultData().get(0);
                            speedStarter.start(speedContext, (MediaModel) speedMedia);
                            break;
                    }
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache keeps findViewCached from returning views from the destroyed layout
        // after the view is created again.
        this.clearViewCache();
    }

    @Override
    protected void initData() {
        super.initData();
        ((RecyclerView) this.findViewCached(id.list)).post(new Runnable() {
            @Override
            public final void run() {
                View clicked = HomeFragment.getClickedView(HomeFragment.this);
                ActivityResultLauncher launcher;
                PickerMediaParameter parameter;
                // Intrinsics.areEqual accepts null, so when clickedView is null or matches no
                // button, nothing is launched.
                if (Intrinsics.areEqual(clicked, (QMUIAlphaImageButton) HomeFragment.this.findViewCached(id.qib_extract_audio))) {
                    launcher = HomeFragment.getPickerLauncher(HomeFragment.this);
                    if (launcher == null) {
                        return;
                    }

                    // Audio extraction asks the picker for a video, while crop, transform and
                    // speed ask for audio.
                    parameter = (new PickerMediaParameter()).video();
                    launcher.launch(parameter.requestCode(1));
                } else if (Intrinsics.areEqual(clicked, (QMUIAlphaImageButton) HomeFragment.this.findViewCached(id.qib_crop))) {
                    launcher = HomeFragment.getPickerLauncher(HomeFragment.this);
                    if (launcher == null) {
                        return;
                    }

                    parameter = (new PickerMediaParameter()).audio();
                    launcher.launch(parameter.requestCode(2));
                } else if (Intrinsics.areEqual(clicked, (QMUIAlphaImageButton) HomeFragment.this.findViewCached(id.qib_merge))) {
                    // Merge skips the picker and starts MergeActivity from the host activity with
                    // no extras, using Anko's internal start helper.
                    Pair[] pairs = new Pair[0];
                    FragmentActivity activity = HomeFragment.this.requireActivity();
                    AnkoInternals.internalStartActivity(activity, MergeActivity.class, pairs);
                } else if (Intrinsics.areEqual(clicked, (QMUIAlphaImageButton) HomeFragment.this.findViewCached(id.qib_transform))) {
                    launcher = HomeFragment.getPickerLauncher(HomeFragment.this);
                    if (launcher == null) {
                        return;
                    }

                    parameter = (new PickerMediaParameter()).audio();
                    launcher.launch(parameter.requestCode(4));
                } else if (Intrinsics.areEqual(clicked, (QMUIAlphaImageButton) HomeFragment.this.findViewCached(id.qib_speed))) {
                    launcher = HomeFragment.getPickerLauncher(HomeFragment.this);
                    if (launcher == null) {
                        return;
                    }

                    parameter = (new PickerMediaParameter()).audio();
                    launcher.launch(parameter.requestCode(5));
                }

            }
        });
    }

    /**
     * Does nothing if the cache was never created.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }


    /**
     * Looks the id up in viewCache and calls findViewById on the root only on a miss, then stores
     * the result. It returns null without caching when getView() is null. A null from findViewById
     * is stored too, but it reads as a miss, so the next call searches again. For example, the
     * first call for id.list finds the RecyclerView and stores it, and the second call returns it
     * straight from the map.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
