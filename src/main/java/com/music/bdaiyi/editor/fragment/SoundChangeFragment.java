/*
 * Records a take into tempPath; an effect slot runs FFmpeg over it to make a preview in the temp
 * directory, and the save button runs FFmpeg again to write a cut, filtered copy to the music
 * directory. Effect and record clicks only park their view in a field and call showAd; the
 * runnable that initData posts reads those fields and either picks an effect or toggles capture.
 * selectedIndex carries the chosen slot into both FFmpeg commands, and outputPath holds the one
 * preview the play button plays. takeFinished gates effects and saving, so the order is record,
 * stop, then pick or save.
 */
package com.music.bdaiyi.editor.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.maple.recorder.a.d_2;
import com.maple.recorder.a.e_2;
import com.maple.recorder.a.f_2;
import com.music.bdaiyi.editor.App;
import com.music.bdaiyi.editor.util.DataProvider;
import com.music.bdaiyi.editor.util.FileUtils;
import com.music.bdaiyi.editor.util.MediaQuery;
import com.music.bdaiyi.editor.util.PermissionHelper;
import com.music.bdaiyi.editor.ad.AdFragment;
import com.music.bdaiyi.editor.adapter.TransformTypeAdapter;
import com.music.bdaiyi.editor.entity.UpdateDataEvent;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import d.c.a.k;

import io.reactivex.disposables.Disposable;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;

/**
 * Records a take into tempPath, previews it through a filter chosen from
 * DataProvider.getPitchTypes() and saves a filtered copy to the music directory. Clicks are stored
 * in selectedView or recordButton, and initData acts on them.
 */
@SuppressLint("SetTextI18n")
public final class SoundChangeFragment extends AdFragment {
    /**
     * Path of the latest preview in the temp directory. It stays empty until the first effect run
     * succeeds, and is emptied again when a save removes the preview.
     */
    private String outputPath = "";
    /**
     * Built once in the constructor from the music directory and a generated .wav name. The
     * recorder is handed this file, and both FFmpeg runs use it as input, so a preview or a save
     * always starts from the raw take rather than from an earlier preview.
     */
    private final String tempPath;
    /**
     * False until a take has been stopped, and reset to false when a new take starts. While false,
     * picking an effect or saving only shows a toast.
     */
    private boolean takeFinished;
    /**
     * True while a take is being captured. Stopping the take clears it and sets takeFinished.
     */
    private boolean capturing;
    /**
     * Created by initRecorder on the first take and kept afterwards; null before that, which the
     * stop path, the start paths and onDestroy check for.
     */
    private f_2 recorder;
    /**
     * Holds at most one player: playFile releases the old one before creating a new one, and
     * releasePlayer nulls the field.
     */
    private MediaPlayer mediaPlayer;
    private ScheduledThreadPoolExecutor executor;
    /**
     * releaseExecutor does nothing while this is false, and sets it back to false before touching
     * executor.
     */
    private boolean running;
    /**
     * Chronometer offsets in milliseconds: endMs is taken when a take stops, and saveAudio turns
     * the pair into -ss and -t.
     */
    private int startMs;
    private int endMs;
    /**
     * Index into DataProvider.getPitchTypes() for the filter command; it stays 0 until a slot is
     * picked, so both FFmpeg runs use entry 0's command by default.
     */
    private int selectedIndex;
    /**
     * Effect slot clicked last. initData reads it and then clears it.
     */
    private View selectedView;
    /**
     * Pending record click, read and cleared by the initData runnable. If selectedView is also set
     * at that moment, the effect wins and this click is dropped, since both fields are cleared
     * afterwards.
     */
    private View recordButton;
    /**
     * Subscriber of the latest FFmpeg run; each run replaces it, and onDestroy disposes the one
     * held at that time.
     */
    private RxFFmpegSubscriber subscriber;
    /**
     * Id-to-view map filled by findViewCached and emptied in onDestroyView. It is created on the
     * first lookup, so it may be null before then.
     */
    private HashMap viewCache;

    public SoundChangeFragment() {
        // tempPath needs App.getInstance() to be ready when the fragment is constructed, and it is
        // fixed for this instance's life, so every take here uses the same file.
        App app = App.getInstance();
        tempPath = app.getMusicDirectory() + '/' + FileUtils.defaultFileName() + ".wav";
    }

    /**
     * Builds and runs -i tempPath [-filter_complex cmd] outFile, with outFile a new .wav in the
     * temp directory. Example: an entry with an empty cmd gives just -i tempPath outFile, a plain
     * conversion of the take. This run changes outputPath only in onFinish, so the play button
     * keeps the previous preview until the new one is done.
     */
    private final void startVoiceChange() {
        // The loading view is hidden again in both onFinish and onError.
        showLoading("变声中...");
        App app = App.getInstance();
        String outputFile = app.getTempDirectory() + '/' + FileUtils.defaultFileName() + ".wav";
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(tempPath);
        // With slot t picked, selectedIndex is 7, so the list needs at least eight entries or get
        // throws.
        String cmd = DataProvider.getPitchTypes().get(selectedIndex).getCmd();
        if (!(cmd == null || cmd.length() == 0)) {
            rxFFmpegCommandList.append("-filter_complex");
            rxFFmpegCommandList.append(cmd);
        }
        rxFFmpegCommandList.append(outputFile);
        // Stored in the field before subscribing, so onDestroy can dispose of this run.
        this.subscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                System.out.println((Object) "Voice-change-onFinish");
                SoundChangeFragment.this.hideLoading();
                // The old preview is deleted only when one exists and it is not the take: an empty
                // outputPath, as before the first run or after a save, skips the delete, and the
                // tempPath check keeps the take itself from being removed here.
                if ((SoundChangeFragment.this.outputPath.length() > 0) && !SoundChangeFragment.this.outputPath.equals(SoundChangeFragment.this.tempPath)) {
                    FileUtils.deleteFile(SoundChangeFragment.this.outputPath);
                }
                // outputFile is captured from the enclosing call, so each run's callback records
                // its own file even if another run started in between.
                SoundChangeFragment.this.outputPath = outputFile;
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                System.out.println((Object) ("Voice-change-progress: " + progress));
            }

            @Override
            public void onCancel() {
                System.out.println((Object) "Voice-change-onCancel");
            }

            @Override
            public void onError(String message) {
                // On failure outputPath is left alone, so the previous preview, if any, still
                // plays.
                SoundChangeFragment.this.hideLoading();
                SoundChangeFragment.this.showErrorTip((QMUITopBarLayout) SoundChangeFragment.this.findViewCached(R.id.E0), "音频有误或已被处理过！");
            }
        };
        RxFFmpegInvoke.getInstance().runCommandRxJava(rxFFmpegCommandList.build()).subscribe(this.subscriber);
    }

    /**
     * Run from onDestroyView; the map object is kept and only emptied, and a null map, meaning no
     * lookups yet, is left alone.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Slot m..t maps to selectedIndex 0..7. The clicked slot gets ic_bs_check1, R.id.v shows its
     * icon and every other slot is reset to its plain image. This needs a finished take and a
     * non-null selectedView.
     */
    private final void selectVoiceEffect() {
        if (!takeFinished) {
            Toast.makeText(activity, "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
            return;
        }
        int id = selectedView.getId();
        // All branches share one shape; adding a slot means a new branch here plus a reset line
        // for it in each existing branch.
        if (id == R.id.m) {
            // The clicked slot and R.id.v are loaded through Glide, while the other slots are
            // reset with setImageResource directly.
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.m));
            Glide.with(activity).load(R.mipmap.yuansheng).into((ImageView) findViewCached(R.id.v));
            ((ImageView) findViewCached(R.id.n)).setImageResource(R.mipmap.ic_c1);
            ((ImageView) findViewCached(R.id.o)).setImageResource(R.mipmap.ic_c2);
            ((ImageView) findViewCached(R.id.p)).setImageResource(R.mipmap.ic_c3);
            ((ImageView) findViewCached(R.id.q)).setImageResource(R.mipmap.ic_c4);
            ((ImageView) findViewCached(R.id.r)).setImageResource(R.mipmap.ic_c5);
            ((ImageView) findViewCached(R.id.s)).setImageResource(R.mipmap.ic_c6);
            ((ImageView) findViewCached(R.id.t)).setImageResource(R.mipmap.ic_c7);
            DataProvider.getPitchTypes().get(0).getType();
            selectedIndex = 0;
        } else if (id == R.id.n) {
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.n));
            Glide.with(activity).load(R.mipmap.ic_c1).into((ImageView) findViewCached(R.id.v));
            // The R.id.m branch leaves R.id.z as it is.
            ((ImageView) findViewCached(R.id.z)).setVisibility(View.GONE);
            ((ImageView) findViewCached(R.id.m)).setImageResource(R.mipmap.yuansheng);
            ((ImageView) findViewCached(R.id.o)).setImageResource(R.mipmap.ic_c2);
            ((ImageView) findViewCached(R.id.p)).setImageResource(R.mipmap.ic_c3);
            ((ImageView) findViewCached(R.id.q)).setImageResource(R.mipmap.ic_c4);
            ((ImageView) findViewCached(R.id.r)).setImageResource(R.mipmap.ic_c5);
            ((ImageView) findViewCached(R.id.s)).setImageResource(R.mipmap.ic_c6);
            ((ImageView) findViewCached(R.id.t)).setImageResource(R.mipmap.ic_c7);
            DataProvider.getPitchTypes().get(1).getType();
            selectedIndex = 1;
        } else if (id == R.id.o) {
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.o));
            Glide.with(activity).load(R.mipmap.ic_c2).into((ImageView) findViewCached(R.id.v));
            ((ImageView) findViewCached(R.id.z)).setVisibility(View.GONE);
            ((ImageView) findViewCached(R.id.m)).setImageResource(R.mipmap.yuansheng);
            ((ImageView) findViewCached(R.id.n)).setImageResource(R.mipmap.ic_c1);
            ((ImageView) findViewCached(R.id.p)).setImageResource(R.mipmap.ic_c3);
            ((ImageView) findViewCached(R.id.q)).setImageResource(R.mipmap.ic_c4);
            ((ImageView) findViewCached(R.id.r)).setImageResource(R.mipmap.ic_c5);
            ((ImageView) findViewCached(R.id.s)).setImageResource(R.mipmap.ic_c6);
            ((ImageView) findViewCached(R.id.t)).setImageResource(R.mipmap.ic_c7);
            DataProvider.getPitchTypes().get(2).getType();
            selectedIndex = 2;
        } else if (id == R.id.p) {
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.p));
            Glide.with(activity).load(R.mipmap.ic_c3).into((ImageView) findViewCached(R.id.v));
            ((ImageView) findViewCached(R.id.z)).setVisibility(View.GONE);
            ((ImageView) findViewCached(R.id.m)).setImageResource(R.mipmap.yuansheng);
            ((ImageView) findViewCached(R.id.n)).setImageResource(R.mipmap.ic_c1);
            ((ImageView) findViewCached(R.id.o)).setImageResource(R.mipmap.ic_c2);
            ((ImageView) findViewCached(R.id.q)).setImageResource(R.mipmap.ic_c4);
            ((ImageView) findViewCached(R.id.r)).setImageResource(R.mipmap.ic_c5);
            ((ImageView) findViewCached(R.id.s)).setImageResource(R.mipmap.ic_c6);
            ((ImageView) findViewCached(R.id.t)).setImageResource(R.mipmap.ic_c7);
            DataProvider.getPitchTypes().get(3).getType();
            selectedIndex = 3;
        } else if (id == R.id.q) {
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.q));
            Glide.with(activity).load(R.mipmap.ic_c4).into((ImageView) findViewCached(R.id.v));
            ((ImageView) findViewCached(R.id.z)).setVisibility(View.GONE);
            ((ImageView) findViewCached(R.id.m)).setImageResource(R.mipmap.yuansheng);
            ((ImageView) findViewCached(R.id.n)).setImageResource(R.mipmap.ic_c1);
            ((ImageView) findViewCached(R.id.o)).setImageResource(R.mipmap.ic_c2);
            ((ImageView) findViewCached(R.id.p)).setImageResource(R.mipmap.ic_c3);
            ((ImageView) findViewCached(R.id.r)).setImageResource(R.mipmap.ic_c5);
            ((ImageView) findViewCached(R.id.s)).setImageResource(R.mipmap.ic_c6);
            ((ImageView) findViewCached(R.id.t)).setImageResource(R.mipmap.ic_c7);
            DataProvider.getPitchTypes().get(4).getType();
            selectedIndex = 4;
        } else if (id == R.id.r) {
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.r));
            Glide.with(activity).load(R.mipmap.ic_c5).into((ImageView) findViewCached(R.id.v));
            ((ImageView) findViewCached(R.id.z)).setVisibility(View.GONE);
            ((ImageView) findViewCached(R.id.m)).setImageResource(R.mipmap.yuansheng);
            ((ImageView) findViewCached(R.id.n)).setImageResource(R.mipmap.ic_c1);
            ((ImageView) findViewCached(R.id.o)).setImageResource(R.mipmap.ic_c2);
            ((ImageView) findViewCached(R.id.p)).setImageResource(R.mipmap.ic_c3);
            ((ImageView) findViewCached(R.id.q)).setImageResource(R.mipmap.ic_c4);
            ((ImageView) findViewCached(R.id.s)).setImageResource(R.mipmap.ic_c6);
            ((ImageView) findViewCached(R.id.t)).setImageResource(R.mipmap.ic_c7);
            DataProvider.getPitchTypes().get(5).getType();
            selectedIndex = 5;
        } else if (id == R.id.s) {
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.s));
            Glide.with(activity).load(R.mipmap.ic_c6).into((ImageView) findViewCached(R.id.v));
            ((ImageView) findViewCached(R.id.z)).setVisibility(View.GONE);
            ((ImageView) findViewCached(R.id.m)).setImageResource(R.mipmap.yuansheng);
            ((ImageView) findViewCached(R.id.n)).setImageResource(R.mipmap.ic_c1);
            ((ImageView) findViewCached(R.id.o)).setImageResource(R.mipmap.ic_c2);
            ((ImageView) findViewCached(R.id.p)).setImageResource(R.mipmap.ic_c3);
            ((ImageView) findViewCached(R.id.q)).setImageResource(R.mipmap.ic_c4);
            ((ImageView) findViewCached(R.id.r)).setImageResource(R.mipmap.ic_c5);
            ((ImageView) findViewCached(R.id.t)).setImageResource(R.mipmap.ic_c7);
            DataProvider.getPitchTypes().get(6).getType();
            selectedIndex = 6;
        } else if (id == R.id.t) {
            Glide.with(activity).load(R.mipmap.ic_bs_check1).into((ImageView) findViewCached(R.id.t));
            Glide.with(activity).load(R.mipmap.ic_c7).into((ImageView) findViewCached(R.id.v));
            ((ImageView) findViewCached(R.id.z)).setVisibility(View.GONE);
            ((ImageView) findViewCached(R.id.m)).setImageResource(R.mipmap.yuansheng);
            ((ImageView) findViewCached(R.id.n)).setImageResource(R.mipmap.ic_c1);
            ((ImageView) findViewCached(R.id.o)).setImageResource(R.mipmap.ic_c2);
            ((ImageView) findViewCached(R.id.p)).setImageResource(R.mipmap.ic_c3);
            ((ImageView) findViewCached(R.id.q)).setImageResource(R.mipmap.ic_c4);
            ((ImageView) findViewCached(R.id.r)).setImageResource(R.mipmap.ic_c5);
            ((ImageView) findViewCached(R.id.s)).setImageResource(R.mipmap.ic_c6);
            DataProvider.getPitchTypes().get(7).getType();
            selectedIndex = 7;
        }
        // An id outside m..t matches no branch, so no image changes and selectedIndex keeps its
        // earlier value, yet startVoiceChange still runs with it.
        startVoiceChange();
    }

    /**
     * The music directory is created first because tempPath lies inside it. The recorder is made
     * only on the first call; later calls only recheck the directory, so every take reuses the
     * same recorder bound to tempPath's file.
     */
    private final void initRecorder() {
        App app = App.getInstance();
        String musicDirectory = app.getMusicDirectory();
        File file = new File(musicDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (recorder == null) {
            File file2 = new File(tempPath);
            com.maple.recorder.a.b config = new com.maple.recorder.a.b();
            e_2.b builder = new e_2.b();
            // The builder is given NoOpRecordCallback.INSTANCE, whose method ignores its argument.
            builder.d(NoOpRecordCallback.INSTANCE);
            recorder = d_2.a(file2, config, builder);
        }
    }

    /**
     * Every effect slot stores its view in selectedView, and the record control stores into
     * recordButton. Each then calls showAd, and initData reads those fields.
     */
    private final void bindListeners() {
        ((ImageView) findViewCached(R.id.m)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((ImageView) findViewCached(R.id.n)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((ImageView) findViewCached(R.id.o)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((ImageView) findViewCached(R.id.p)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((ImageView) findViewCached(R.id.q)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((ImageView) findViewCached(R.id.r)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((ImageView) findViewCached(R.id.s)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((ImageView) findViewCached(R.id.t)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedView = view;
                showAd();
            }
        });
        ((QMUIAlphaTextView) findViewCached(R.id.F)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                recordButton = view;
                showAd();
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.c)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Unlike the other controls, playback acts at once, with no showAd and no
                // finished-take check; it plays whatever outputPath currently holds.
                SoundChangeFragment fragment = SoundChangeFragment.this;
                SoundChangeFragment.access$playAudio(fragment, fragment.outputPath);
            }
        });
        new TransformTypeAdapter(DataProvider.getPitchTypes());
    }

    /**
     * Any previous player is stopped and released first, so at most one plays. prepare() blocks
     * the calling thread. On IOException the user is told and the player is released.
     */
    private final void playFile(String path) {
        releasePlayer();
        this.mediaPlayer = new MediaPlayer();
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(path);
            this.mediaPlayer.prepare();
            // Playback starts from the beginning; the toast is shown only after start() returns
            // without throwing.
            this.mediaPlayer.seekTo(0);
            this.mediaPlayer.start();
            Toast.makeText(activity, "正在播放", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
            // Releasing here leaves mediaPlayer null, so a later playFile or onStop finds nothing
            // to stop.
            releasePlayer();
        }
    }

    /**
     * Always reads the raw take at tempPath, never the preview, re-applying the filter for
     * selectedIndex while cutting it by startMs and endMs. Command: -i tempPath -ss start -t
     * length [-filter_complex cmd] outFile, where outFile is a new .wav in the music directory.
     */
    private final void saveAudio() {
        showLoading("保存中");
        App app = App.getInstance();
        String outputFile = app.getMusicDirectory() + '/' + FileUtils.defaultFileName() + ".wav";
        RxFFmpegCommandList rxFFmpegCommandList = new RxFFmpegCommandList();
        rxFFmpegCommandList.append("-i");
        rxFFmpegCommandList.append(tempPath);
        rxFFmpegCommandList.append("-ss");
        // Seconds keep their fraction. With startMs 2500 and endMs 9800 this gives -ss 2.5 and
        // -t 7.3, so a take's sub-second part is saved too.
        rxFFmpegCommandList.append(String.valueOf(startMs / 1000f));
        rxFFmpegCommandList.append("-t");
        rxFFmpegCommandList.append(String.valueOf((endMs - startMs) / 1000f));
        // A null or empty cmd adds no filter, so the saved file is the cut take alone.
        String cmd = DataProvider.getPitchTypes().get(selectedIndex).getCmd();
        if (!(cmd == null || cmd.length() == 0)) {
            rxFFmpegCommandList.append("-filter_complex");
            rxFFmpegCommandList.append(cmd);
        }
        rxFFmpegCommandList.append(outputFile);
        this.subscriber = new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                System.out.println((Object) "Voice-save-onFinish");
                SoundChangeFragment.this.hideLoading();
                // After a save the preview is removed and outputPath emptied, so the play button
                // has no preview until an effect runs again; the saved file is not kept in any
                // field.
                FileUtils.deleteFile(SoundChangeFragment.this.outputPath);
                SoundChangeFragment.this.outputPath = "";
                // The saved file is passed to MediaQuery.scanMediaFile, then an UpdateDataEvent is
                // posted on the default EventBus for any subscriber registered for it.
                MediaQuery.scanMediaFile(SoundChangeFragment.this.context, outputFile);
                EventBus.getDefault().post(new UpdateDataEvent());
                AdFragment.showSuccessTip(SoundChangeFragment.this.context, "已保存");
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                System.out.println((Object) ("Voice-save-progress: " + progress));
            }

            @Override
            public void onCancel() {
                System.out.println((Object) "Voice-save-onCancel");
            }

            @Override
            public void onError(String message) {
                // A failed save keeps both the take and the current preview, so the user can try
                // again.
                SoundChangeFragment.this.hideLoading();
                SoundChangeFragment.this.showErrorTip((QMUITopBarLayout) SoundChangeFragment.this.findViewCached(R.id.E0), "音频有误或已被处理过！");
            }
        };
        RxFFmpegInvoke.getInstance().runCommandRxJava(rxFFmpegCommandList.build()).subscribe(this.subscriber);
    }

    /**
     * Does nothing without a player, so playFile, its error path and onStop can all call it; after
     * a release the field is null until the next playFile.
     */
    private final void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    // Shuts the executor down and, unless shutting down for good, replaces it with a fresh one.
    private final void releaseExecutor(boolean shutdownOnly) {
        // With running false the whole method does nothing. Otherwise running is cleared, the
        // executor shut down and nulled, and when shutdownOnly is false a new two-thread pool
        // replaces it.
        if (this.running) {
            this.running = false;
            try {
                try {
                    if (this.executor != null) {
                        this.executor.shutdown();
                        this.executor = null;
                    }
                    if (shutdownOnly) {
                        return;
                    }
                } catch (Exception e) {
                    // An Exception from shutdown is printed and, when shutdownOnly is false, the
                    // flow still goes on to create the replacement pool.
                    e.printStackTrace();
                    if (shutdownOnly) {
                        return;
                    }
                }
                this.executor = new ScheduledThreadPoolExecutor(2);
            } catch (Throwable th) {
                // Anything else thrown is rethrown, but only after a replacement pool is made when
                // shutdownOnly is false, so callers asking for a replacement still get one.
                if (!shutdownOnly) {
                    this.executor = new ScheduledThreadPoolExecutor(2);
                }
                throw th;
            }
        }
    }

    /**
     * Static accessors through which the anonymous classes read and write private fields; each is
     * a single get or set with no checks.
     */
    public static final View access$getSelectedView$p(SoundChangeFragment soundChangeFragment) {
        return soundChangeFragment.selectedView;
    }

    public static final String access$getTempPath$p(SoundChangeFragment soundChangeFragment) {
        return soundChangeFragment.tempPath;
    }

    public static final f_2 access$getRecorder$p(SoundChangeFragment soundChangeFragment) {
        return soundChangeFragment.recorder;
    }

    public static final boolean access$getCapturing$p(SoundChangeFragment soundChangeFragment) {
        return soundChangeFragment.capturing;
    }

    public static final boolean access$getTakeFinished$p(SoundChangeFragment soundChangeFragment) {
        return soundChangeFragment.takeFinished;
    }

    /**
     * Delegates to playFile; the play button passes outputPath.
     */
    public static final void access$playAudio(SoundChangeFragment soundChangeFragment, String path) {
        soundChangeFragment.playFile(path);
    }

    public static final void access$setSelectedView$p(SoundChangeFragment soundChangeFragment, View view) {
        soundChangeFragment.selectedView = view;
    }

    public static final void access$setTakeFinished$p(SoundChangeFragment soundChangeFragment, boolean value) {
        soundChangeFragment.takeFinished = value;
    }

    public static final void access$setCapturing$p(SoundChangeFragment soundChangeFragment, boolean value) {
        soundChangeFragment.capturing = value;
    }

    public static final View access$getRecordButton$p(SoundChangeFragment soundChangeFragment) {
        return soundChangeFragment.recordButton;
    }

    public static final void access$setRecordButton$p(SoundChangeFragment soundChangeFragment, View view) {
        soundChangeFragment.recordButton = view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_voice;
    }

    @Override
    protected void initView() {
        // Sets up the banner in R.id.k, the title and the save button, then binds the remaining
        // controls through bindListeners. The save button, unlike those controls, acts at once
        // without showAd.
        showBanner((FrameLayout) findViewCached(R.id.k));
        ((QMUITopBarLayout) findViewCached(R.id.E0)).setTitle("变声器");
        ((QMUITopBarLayout) findViewCached(R.id.E0)).addRightImageButton(R.mipmap.icon_save_b, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Saving needs a finished take, so before the first take or while one is running
                // only the toast is shown.
                if (!SoundChangeFragment.access$getTakeFinished$p(SoundChangeFragment.this)) {
                    Toast.makeText(SoundChangeFragment.this.activity, "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
                    return;
                }
                SoundChangeFragment.this.saveAudio();
            }
        });
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true shuts down without creating a replacement pool, since the fragment is going
        // away.
        releaseExecutor(true);
        // A take still running when the screen goes is ended, so the microphone and its file are
        // let go.
        if (recorder != null) {
            recorder.a();
        }
        // Disposing the current subscriber stops further callbacks from an FFmpeg run still in
        // progress, so they do not reach this destroyed fragment.
        Disposable disposable = this.subscriber;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed layout; emptying the map makes findViewCached look
        // ids up again in any recreated view instead of returning old ones.
        clearViewCache();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released, not paused, whenever the fragment stops, so coming back does not
        // resume playback.
        releasePlayer();
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs the pending click: a voice effect selection or the record toggle.
        ((ImageView) findViewCached(R.id.m)).post(new Runnable() {
            @Override
            public final void run() {
                // An effect click takes precedence; the record click is only considered when no
                // slot click is pending.
                View selected = SoundChangeFragment.access$getSelectedView$p(SoundChangeFragment.this);
                if (selected != null) {
                    SoundChangeFragment.this.selectVoiceEffect();
                } else if (SoundChangeFragment.access$getRecordButton$p(SoundChangeFragment.this) != null) {
                    // capturing true means a take is running, so this click ends it. The take is
                    // marked finished and the label and icon return to their idle state.
                    if (SoundChangeFragment.access$getCapturing$p(SoundChangeFragment.this)) {
                        SoundChangeFragment.access$setCapturing$p(SoundChangeFragment.this, false);
                        SoundChangeFragment.access$setTakeFinished$p(SoundChangeFragment.this, true);
                        ((QMUIAlphaTextView) SoundChangeFragment.this.findViewCached(R.id.F)).setText("开始录制");
                        ((ImageView) SoundChangeFragment.this.findViewCached(R.id.A)).setImageResource(R.mipmap.ic_rec);
                        f_2 recorder = SoundChangeFragment.access$getRecorder$p(SoundChangeFragment.this);
                        if (recorder != null) {
                            recorder.a();
                        }
                        // endMs is the time since the chronometer base, which was set to
                        // elapsedRealtime when the take began. Example: base 100000 and now 107300
                        // give endMs 7300, which saveAudio turns into -t 7.3 when startMs is 0.
                        SoundChangeFragment.this.endMs = (int) (SystemClock.elapsedRealtime() - ((Chronometer) SoundChangeFragment.this.findViewCached(R.id.F0)).getBase());
                        ((Chronometer) SoundChangeFragment.this.findViewCached(R.id.F0)).stop();
                    } else if (!k.d(SoundChangeFragment.this.activity, "android.permission.MANAGE_EXTERNAL_STORAGE") && !k.d(SoundChangeFragment.this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") || !k.d(SoundChangeFragment.this.activity, "android.permission.RECORD_AUDIO")) {
                        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(SoundChangeFragment.this.getActivity());
                        builder.setTitle("提示：");
                        builder.setMessage("未授予麦克风权限和储存权限，无法进行录音及保存音频文件");
                        // Cancel only closes the dialog; no take starts and capturing and
                        // takeFinished stay as they were.
                        builder.addAction("取消", CancelDialogAction.INSTANCE);
                        builder.addAction("去授权", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                            @Override
                            public final void onClick(QMUIDialog dialog, int index) {
                                // The take starts only inside onGranted, with RECORD_AUDIO and
                                // MANAGE_EXTERNAL_STORAGE requested.
                                PermissionHelper.requestPermissions(SoundChangeFragment.this.activity, new PermissionHelper.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // Starting a take sets capturing true and takeFinished false,
                                        // which blocks effects and saving until it is stopped. The
                                        // chronometer restarts from zero.
                                        SoundChangeFragment.access$setCapturing$p(SoundChangeFragment.this, true);
                                        SoundChangeFragment.access$setTakeFinished$p(SoundChangeFragment.this, false);
                                        ((QMUIAlphaTextView) SoundChangeFragment.this.findViewCached(R.id.F)).setText("停止录制");
                                        ((ImageView) SoundChangeFragment.this.findViewCached(R.id.A)).setImageResource(R.mipmap.ic_rec_f);
                                        // initRecorder runs before the recorder is read, so the
                                        // first take creates it and later takes reuse it.
                                        SoundChangeFragment.this.initRecorder();
                                        f_2 recorder = SoundChangeFragment.access$getRecorder$p(SoundChangeFragment.this);
                                        if (recorder != null) {
                                            recorder.b();
                                        }
                                        ((Chronometer) SoundChangeFragment.this.findViewCached(R.id.F0)).setBase(SystemClock.elapsedRealtime());
                                        ((Chronometer) SoundChangeFragment.this.findViewCached(R.id.F0)).start();
                                    }
                                }, "android.permission.RECORD_AUDIO", "android.permission.MANAGE_EXTERNAL_STORAGE");
                                // The dialog closes as soon as the request is made, without
                                // waiting for its result.
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        // Same start sequence as in onGranted, taken when no dialog is needed; a
                        // change to one copy must be made to the other too.
                        SoundChangeFragment.access$setCapturing$p(SoundChangeFragment.this, true);
                        SoundChangeFragment.access$setTakeFinished$p(SoundChangeFragment.this, false);
                        ((QMUIAlphaTextView) SoundChangeFragment.this.findViewCached(R.id.F)).setText("停止录制");
                        ((ImageView) SoundChangeFragment.this.findViewCached(R.id.A)).setImageResource(R.mipmap.ic_rec_f);
                        SoundChangeFragment.this.initRecorder();
                        f_2 recorder2 = SoundChangeFragment.access$getRecorder$p(SoundChangeFragment.this);
                        if (recorder2 != null) {
                            recorder2.b();
                        }
                        ((Chronometer) SoundChangeFragment.this.findViewCached(R.id.F0)).setBase(SystemClock.elapsedRealtime());
                        ((Chronometer) SoundChangeFragment.this.findViewCached(R.id.F0)).start();
                    }
                }
                // Both pending clicks are cleared whichever branch ran, including the one that
                // only opened the dialog, so a click is not acted on twice.
                SoundChangeFragment.access$setSelectedView$p(SoundChangeFragment.this, (View) null);
                SoundChangeFragment.access$setRecordButton$p(SoundChangeFragment.this, (View) null);
            }
        });
    }

    /**
     * Looks the id up in viewCache first and falls back to getView().findViewById, storing the
     * answer. With no fragment view it returns null and caches nothing. A lookup that finds no
     * view stores null, which reads as a miss next time, so that id is searched again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}
