/*
 * Plays one audio track chosen by intent extras, either from a path or from the bundled assets.
 * The screen has a seek bar, elapsed and total times, a play/pause button and, for path tracks, a
 * download button. initView reads the extras, adds the top bar buttons, starts ads and the loading
 * indicator, then calls bindListeners and initPlayer to wire the UI and build the MediaPlayer. A
 * two-thread scheduler posts a message every 50 ms to progressHandler on the main looper. That
 * handler copies the player position into the seek bar unless the seeking flag, set while the user
 * drags, is on. The player and the scheduler live until onDestroy stops them.
 */
package com.music.bdaiyi.editor.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.music.bdaiyi.editor.util.FileDownloader;
import com.music.bdaiyi.editor.util.MediaQuery;
import com.music.bdaiyi.editor.util.PermissionHelper;
import com.music.bdaiyi.editor.util.ResultListener;
import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.base.BaseActivity;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import d.c.a.k;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PlayerAudioActivity extends AdActivity {

    /**
     * Read from the "type" extra, defaulting to 0; 1 selects a playable path and adds the download
     * button, and any other value reads from assets under raw/.
     */
    private int playType;

    /**
     * Shown as the top bar title and also passed to FileDownloader with audioPath.
     */
    private String title = "";

    private String imageUrl = "";

    /**
     * A path for type 1 or a name under raw/ in the assets; downloadAudio fetches this same value.
     */
    private String audioPath = "";

    /**
     * Created in initPlayer and released and nulled in onDestroy; callers check for null because
     * ticks and clicks can arrive when no player exists.
     */
    private MediaPlayer player;

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch, so progress ticks don't move the
     * thumb under the user's finger.
     */
    private boolean seeking;

    /**
     * Created in initPlayer; its one periodic task posts progress ticks, and onDestroy shuts it
     * down.
     */
    private ScheduledThreadPoolExecutor executor;

    // Refreshes the seek bar and elapsed time unless the user is dragging the seek bar
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks still queued after onDestroy has nulled the player end here.
            if (getPlayer(PlayerAudioActivity.this) == null) {
                return;
            }
            if (isSeeking(PlayerAudioActivity.this)) {
                return;
            }
            MediaPlayer mediaPlayer = getPlayer(PlayerAudioActivity.this);
            // The position is in milliseconds, the same unit as the seek bar maximum set in
            // onPrepared; for example, 42000 of 185000 puts the thumb about 23% of the way along.
            int currentTime = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
            SeekBar seekBar = (SeekBar) PlayerAudioActivity.this.getView(com.music.bdaiyi.editor.R.id.sb_idiom);
            seekBar.setProgress(currentTime);
            TextView textView = (TextView) PlayerAudioActivity.this.getView(com.music.bdaiyi.editor.R.id.tv_time1);
            textView.setText(MediaQuery.formatDuration(currentTime));
        }
    };


    /**
     * These static accessors let the anonymous listeners in this class reach its private members.
     */
    public static final void startDownload(PlayerAudioActivity activity) {
        activity.downloadAudio();
    }

    public static final Handler getProgressHandler(PlayerAudioActivity activity) {
        return activity.progressHandler;
    }


    public static final BaseActivity getActivity(PlayerAudioActivity activity) {
        return activity.mActivity;
    }

    public static final MediaPlayer getPlayer(PlayerAudioActivity activity) {
        return activity.player;
    }


    public static final void dismissLoading(PlayerAudioActivity activity) {
        activity.hideLoading();
    }

    public static final boolean isSeeking(PlayerAudioActivity activity) {
        return activity.seeking;
    }


    public static final void setSeeking(PlayerAudioActivity activity, boolean seeking) {
        activity.seeking = seeking;
    }

    private final void downloadAudio() {
        // Both callbacks hide the loading indicator; onResult also reports the saved location it
        // receives in a toast.
        FileDownloader.Companion.downloadFile(this.mActivity, this.audioPath, this.title, new ResultListener() {
            @Override
            public void onResult(String targetPath) {
                dismissLoading(PlayerAudioActivity.this);
                Toast.makeText(PlayerAudioActivity.getActivity(PlayerAudioActivity.this),
                        "下载成功，可在" + targetPath + "中查看", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                dismissLoading(PlayerAudioActivity.this);
            }
        });
    }

    /**
     * Wires the seek bar and the play button; it runs before initPlayer, so the seeking flag works
     * from the first tick.
     */
    private final void bindListeners() {
        SeekBar seekBar = (SeekBar) this.getView(com.music.bdaiyi.editor.R.id.sb_idiom);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Drag updates leave the elapsed time alone; it is refreshed once the drag ends.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setSeeking(PlayerAudioActivity.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing the flag first lets the next tick resume updating from the new
                // position.
                setSeeking(PlayerAudioActivity.this, false);
                MediaPlayer player = getPlayer(PlayerAudioActivity.this);
                if (player != null) {
                    SeekBar sb_idiom = (SeekBar) getView(com.music.bdaiyi.editor.R.id.sb_idiom);
                    // Progress is already in milliseconds, so it goes straight to seekTo.
                    player.seekTo(sb_idiom.getProgress());
                }
                // The elapsed time shows the chosen position even when no player exists.
                TextView textView = (TextView) getView(com.music.bdaiyi.editor.R.id.tv_time1);
                SeekBar sb_idiom = (SeekBar) getView(com.music.bdaiyi.editor.R.id.sb_idiom);
                textView.setText(MediaQuery.formatDuration(sb_idiom.getProgress()));
            }
        });
        QMUIAlphaImageButton play = (QMUIAlphaImageButton) this.getView(com.music.bdaiyi.editor.R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MediaPlayer current;
                // Any case without a playing player counts as paused, so the click starts playback
                // and shows the pause icon; a playing player is paused and shows the play icon.
                if (getPlayer(PlayerAudioActivity.this) == null || (current = getPlayer(PlayerAudioActivity.this)) == null || !current.isPlaying()) {
                    QMUIAlphaImageButton play = (QMUIAlphaImageButton) getView(com.music.bdaiyi.editor.R.id.play);
                    play.setImageResource(R.mipmap.ic_music_pause);
                    MediaPlayer player = getPlayer(PlayerAudioActivity.this);
                    if (player != null) {
                        player.start();
                    }
                } else {
                    QMUIAlphaImageButton play = (QMUIAlphaImageButton) getView(com.music.bdaiyi.editor.R.id.play);
                    play.setImageResource(R.mipmap.ic_music_play);
                    MediaPlayer player = getPlayer(PlayerAudioActivity.this);
                    if (player != null) {
                        player.pause();
                    }
                }
            }
        });
    }

    private final void initPlayer() {
        // String.valueOf turns a missing extra into the text "null", so the empty check only skips
        // an extra given as an empty string; the title and path extras behave the same way.
        this.imageUrl = String.valueOf(this.getIntent().getStringExtra("img"));
        if (!TextUtils.isEmpty(this.imageUrl)) {
            Glide.with(mActivity).load(this.imageUrl).placeholder(R.mipmap.ic_launcher)
                    .into((QMUIRadiusImageView2) this.getView(com.music.bdaiyi.editor.R.id.iv_cover));
        }
        // Any earlier player is stopped and dropped before a new one is made.
        if (this.player != null) {
            MediaPlayer current = this.player;
            if (current != null) {
                current.stop();
            }
            this.player = null;
        }
        // Two threads back the single periodic task scheduled at the end of the try block.
        this.executor = new ScheduledThreadPoolExecutor(2);
        this.player = new MediaPlayer();
        this.audioPath = String.valueOf(this.getIntent().getStringExtra("path"));
        try {
            // Type 1 plays a file path; otherwise the audio is read from the bundled assets
            if (this.playType == 1) {
                if (this.player != null) {
                    this.player.setDataSource(this.audioPath);
                }
            } else {
                // Assets sit inside the APK, so the player needs the descriptor together with the
                // track's offset and length; the descriptor can be closed once setDataSource
                // returns.
                AssetFileDescriptor afd = this.mContext.getAssets().openFd("raw/" + this.audioPath);
                if (this.player != null) {
                    this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
                afd.close();
            }

            if (this.player != null) {
                // Preparation runs in the background; onPrepared below ends the loading state and
                // starts playback.
                this.player.prepareAsync();
            }

            if (this.player != null) {
                this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer it) {
                        dismissLoading(PlayerAudioActivity.this);
                        // The duration in milliseconds becomes the seek bar maximum, so progress
                        // and player position share one unit.
                        int duration = it.getDuration();
                        ((SeekBar) getView(com.music.bdaiyi.editor.R.id.sb_idiom)).setMax(duration);

                        ((TextView) getView(com.music.bdaiyi.editor.R.id.tv_time2)).setText(MediaQuery.formatDuration(duration));
                        QMUIAlphaImageButton play = (QMUIAlphaImageButton) getView(com.music.bdaiyi.editor.R.id.play);
                        play.setImageResource(R.mipmap.ic_music_pause);
                        // Playback starts without a click, which is why the pause icon is set just
                        // before.
                        it.start();
                    }
                });
            }

            if (this.player != null) {
                this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer it) {
                        QMUIAlphaImageButton play = (QMUIAlphaImageButton) getView(com.music.bdaiyi.editor.R.id.play);
                        // At the end of the track the button returns to the play icon; a later
                        // click calls start, which plays from the beginning.
                        play.setImageResource(R.mipmap.ic_music_play);
                    }
                });
            }

            // A source that fails to prepare (e.g. an online item with no network) reports here.
            // Only the first error is told; the progress ticks on the failed player may report more.
            if (this.player != null) {
                this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public final boolean onError(MediaPlayer it, int what, int extra) {
                        it.setOnErrorListener(null);
                        dismissLoading(PlayerAudioActivity.this);
                        Toast.makeText(PlayerAudioActivity.getActivity(PlayerAudioActivity.this), "音频加载失败", Toast.LENGTH_SHORT).show();
                        // Returning false lets the player go on to call the completion listener,
                        // which also sets the play icon.
                        return false;
                    }
                });
            }

            // The task starts at once and repeats every 50 ms, about 20 ticks a second; each run
            // only posts message 0, so all UI work happens on the main thread.
            executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public final void run() {
                    getProgressHandler(PlayerAudioActivity.this).sendEmptyMessage(0);
                }
            }, 0L, 50L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A failure during setup, such as a missing asset or an unreadable path, lands here,
            // and the tick task is then never scheduled.
            QMUIAlphaImageButton play = (QMUIAlphaImageButton) this.getView(com.music.bdaiyi.editor.R.id.play);
            play.setImageResource(R.mipmap.ic_music_play);
            this.hideLoading();
            Toast.makeText(this.mActivity, "音频加载失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_audio;
    }

    @Override
    protected void initView() {
        this.title = String.valueOf(this.getIntent().getStringExtra("title"));
        QMUITopBarLayout topbar = (QMUITopBarLayout) this.getView(com.music.bdaiyi.editor.R.id.topbar);
        topbar.setTitle(this.title);

        // playType must be read before initPlayer runs at the end of this method, because it picks
        // the data source.
        this.playType = this.getIntent().getIntExtra("type", 0);
        if (this.playType == 1) {
            topbar = (QMUITopBarLayout) this.getView(com.music.bdaiyi.editor.R.id.topbar);
            // Only path tracks (type 1) get a download button.
            TextView textView = topbar.addRightTextButton("下载", R.id.top_bar_right_text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // If either k.d call returns true for the two storage permission names, the
                    // download starts at once; otherwise a dialog explains why and offers to
                    // request the permission.
                    if (k.d(PlayerAudioActivity.getActivity(PlayerAudioActivity.this), "android.permission.MANAGE_EXTERNAL_STORAGE") || k.d(PlayerAudioActivity.getActivity(PlayerAudioActivity.this), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PlayerAudioActivity.startDownload(PlayerAudioActivity.this);
                        return;
                    }
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(PlayerAudioActivity.getActivity(PlayerAudioActivity.this));
                    builder.setTitle("提示：");
                    builder.setMessage("未授予储存权限，无法下载音频文件到手机");
                    builder.addAction("取消", DismissClickListener.INSTANCE);
                    builder.addAction("去授权", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                        @Override
                        public final void onClick(QMUIDialog dialog, int index) {
                            // Only MANAGE_EXTERNAL_STORAGE is requested, and onGranted starts the
                            // download.
                            PermissionHelper.requestPermissions(PlayerAudioActivity.getActivity(PlayerAudioActivity.this), new PermissionHelper.PermissionCallback() {
                                @Override
                                public final void onGranted() {
                                    PlayerAudioActivity.startDownload(PlayerAudioActivity.this);
                                }
                            }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                            // The dialog closes right after the request is made, without waiting
                            // for the result.
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }

        FrameLayout tt_native_ad_container = (FrameLayout) this.getView(com.music.bdaiyi.editor.R.id.tt_native_ad_container);
        FrameLayout tt_video_ad_container = (FrameLayout) this.getView(com.music.bdaiyi.editor.R.id.tt_video_ad_container);
        this.loadAds(tt_native_ad_container, tt_video_ad_container);

        // The indicator stays up until onPrepared, onError or the catch block in initPlayer hides
        // it.
        this.showLoading("加载中");
        topbar = (QMUITopBarLayout) this.getView(com.music.bdaiyi.editor.R.id.topbar);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlayerAudioActivity.this.finish();
            }
        });
        // Listeners are bound before the player and its ticks start.
        bindListeners();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the scheduler ends new ticks; messages already queued meet a null player in
        // progressHandler and return.
        this.executor.shutdown();
        if (this.player != null) {
            MediaPlayer current = this.player;
            if (current != null) {
                current.stop();
                current.release();
            }

            this.player = null;
        }

    }

    /**
     * Maps view ids to views, so repeated getView calls skip findViewById; it is created lazily on
     * first use.
     */
    private HashMap viewCache;

    public View getView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null lookup is stored but reads back as null, so a missing id is searched for again on
        // every call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
