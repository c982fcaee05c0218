/*
 * Records microphone audio to a WAV file in the app's music directory, shows a running timer and
 * waveform while recording, and lets the user play back, confirm or cancel the take. A button
 * click goes through PermissionHelper and then toggles the shared IdealRecorder. Its status
 * callbacks flip isRecording, drive the once-a-second timer and set recordState. Confirm reads
 * recordState to either show a dialog or scan the file, post an UpdateDataEvent and finish. Views
 * are looked up through a lazy id-to-view cache, and the MediaPlayer is released on back, on stop
 * and before each playback.
 */
package com.music.bdaiyi.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.music.bdaiyi.editor.App;
import com.music.bdaiyi.editor.util.FileUtils;
import com.music.bdaiyi.editor.util.MediaQuery;
import com.music.bdaiyi.editor.util.PermissionHelper;
import com.music.bdaiyi.editor.ad.AdActivity;
import com.music.bdaiyi.editor.entity.UpdateDataEvent;
import com.music.bdaiyi.editor.view.WaveView;
import com.ngaijg.qnjleh.niiis.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public final class SoundRecordActivity extends AdActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built once in initView and handed to the recorder again on every start.
     */
    private IdealRecorder.RecordConfig recordConfig;
    private MediaPlayer mediaPlayer;
    /**
     * The current take's file; null until the first start, which makes play a no-op, and replaced
     * (old file deleted) on each new start.
     */
    private String recordPath;
    /**
     * Uptime in ms of the first tick of the current take; 0 means not yet set, and the chain
     * resets it to 0 when it stops.
     */
    private long recordStartTime = 0L;
    private final Runnable timerRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Example: at curTime 12345 ms the next tick is posted for 13000 ms, so ticks land on
            // whole seconds of uptime whatever moment recording began.
            long curTime = SystemClock.uptimeMillis();
            // Schedule the next tick on the next full second
            long nextTime = curTime - curTime % 1000 + 1000;
            // The tick reschedules itself only while recording; once isRecording is false the
            // chain ends here, so stopping needs no removeCallbacks.
            if (isRecording) {
                handler.postAtTime(this, nextTime);
            } else {
                recordStartTime = 0L;
                return;
            }
            if (recordStartTime == 0L) {
                recordStartTime = curTime;
            }
            // Elapsed whole seconds split into h:m:s; e.g. 3725 s gives 1 h, 2 min, 5 s, shown as
            // 01:02:05.
            long delta = (curTime - recordStartTime) / 1000;
            long hour = delta / 60 / 60;
            long minute = (delta / 60) % 60;
            long second = delta % 60;
            TextView durationView = (TextView) findCachedView(R.id.tv_sound_record_duration);
            String durationText = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hour, minute, second}, 3));
            durationView.setText(durationText);
        }
    };
    /**
     * Written only by the recorder callbacks, not by toggleRecording, so a stop request takes
     * effect in the UI when onStopRecording arrives.
     */
    private boolean isRecording = false;
    /**
     * 0 means the current take is not saved yet, 1 means its save failed, and 2 means it was
     * saved; showRecordResult branches on these.
     */
    private int recordState;
    private IdealRecorder idealRecorder;
    /**
     * Raw map from view id to View, created on first lookup.
     */
    private HashMap cache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    /**
     * Any earlier player is released first so only one plays; an IOException from setDataSource or
     * the synchronous prepare is only logged, and no toast is shown.
     */
    private final void playRecording(final String path) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            Toast.makeText(mActivity, "正在播放", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A new listener is created for each start, and every callback writes this activity's fields
     * and views.
     */
    private final StatusListener createRecordCallback() {
        return new StatusListener() {
            @Override
            public void onStartRecording() {
                isRecording = true;
                // Starts the duration ticks at once; they stop themselves when isRecording turns
                // false. A tick still pending from the previous take is dropped and the start time
                // cleared, so one chain runs and the take counts from zero.
                handler.removeCallbacks(timerRunnable);
                recordStartTime = 0L;
                handler.post(timerRunnable);
                ((QMUIAlphaTextView) findCachedView(R.id.ib_sound_record)).setText("暂停录音");
            }

            @Override
            public void onStopRecording() {
                System.out.print("开始录音");
                // Clearing the flag is enough to stop the timer: its next tick sees false and ends
                // the chain.
                isRecording = false;
                ((QMUIAlphaTextView) findCachedView(R.id.ib_sound_record)).setText("开始录音");
            }

            @Override
            public void onFileSaveSuccess(String fileUri) {
                Log.d("---", "录音完成: ");
                // Only this state lets confirm scan the file and close the screen.
                recordState = 2;
            }

            @Override
            public void onFileSaveFailed(String error) {
                Log.d("---", "录音保存失败: ");
                // A failed save blocks confirm, and the partial file is removed from both the
                // media store and the disk.
                recordState = 1;
                MediaQuery.deleteAudioByPath(SoundRecordActivity.this, recordPath);
                FileUtils.deleteFile(recordPath);
                Toast.makeText(SoundRecordActivity.this, "录音保存失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRecordData(short[] data, int length) {
                // Only every 60th sample is drawn; a 1200-sample buffer adds 20 points (indices 0,
                // 60, …, 1140).
                for (int i = 0; i < length; i += 60) {
                    ((WaveView) findCachedView(R.id.wave_view)).addData(data[i]);
                }

            }

            @Override
            public void onRecordError(int code, String errorMsg) {
                super.onRecordError(code, errorMsg);
                Log.d("---", "录音失败: " + errorMsg);
            }
        };
    }

    @Override
    protected void initView() {
        int topBarId = R.id.topbar;
        ((QMUITopBarLayout) this.findCachedView(topBarId)).setTitle("录音机");
        ((QMUITopBarLayout) this.findCachedView(topBarId)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                releasePlayer();
                finish();
            }
        });

        idealRecorder = IdealRecorder.getInstance();
        this.recordConfig = new IdealRecorder.RecordConfig(1, 22050, 16, 2);
        ((QMUIAlphaTextView) this.findCachedView(R.id.ib_sound_record)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // toggleRecording is passed as PermissionHelper's callback, so the button never
                // starts or stops the recorder directly.
                PermissionHelper.requestPermissions(mActivity, () -> toggleRecording(),
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        ((QMUIAlphaTextView) this.findCachedView(R.id.tv_sound_record_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showRecordResult();
            }
        });
        ((TextView) this.findCachedView(R.id.tv_sound_record_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Cancel only closes the screen; a running recording is stopped in onDestroy, and
                // the take's file is not deleted here.
                finish();
            }
        });
        ((QMUIAlphaTextView) this.findCachedView(R.id.tv_sound_record_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // No take has been started yet, so there is nothing to play.
                if (recordPath == null || recordPath.length() == 0) {
                    return;
                }
                playRecording(recordPath);
            }
        });
    }

    /**
     * Stopping just asks the recorder to stop, and the callbacks then update the flag and the
     * button.
     */
    private final void toggleRecording() {
        if (isRecording) {
            idealRecorder.stop();
        } else {
            CharSequence previousPath = this.recordPath;
            boolean isPathEmpty = previousPath == null || previousPath.length() == 0;

            // Discard the previous recording before starting a new one
            if (!isPathEmpty) {
                MediaQuery.deleteAudioByPath(this, recordPath);
                FileUtils.deleteFile(recordPath);
            }
            // The new take is not saved yet, so confirm waits for its own save.
            recordState = 0;

            App app = App.getInstance();
            recordPath = app.getMusicDirectory() + "/record_" + FileUtils.defaultFileName() + ".wav";
            idealRecorder.setRecordFilePath(recordPath);

            idealRecorder.setRecordConfig(this.recordConfig);
            // Integer.MAX_VALUE effectively lifts the recorder's time limit, so only the user's
            // stop ends a take.
            idealRecorder.setMaxRecordTime(Integer.MAX_VALUE);
            idealRecorder.setVolumeInterval(200L);

            idealRecorder.setStatusListener(this.createRecordCallback());

            idealRecorder.start();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves the foreground, not only on back.
        releasePlayer();
    }

    /**
     * A recording still running when the screen closes (cancel, back) is stopped here, so the
     * shared recorder does not go on recording for a finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRecording) {
            idealRecorder.stop();
        }
    }

    private final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Confirm handler: success depends on the save callback having run, not on recording merely
     * having stopped.
     */
    private final void showRecordResult() {
        Log.d("---", "recordSuccess: " + recordState);
        switch (recordState) {
            // Covers state 0, i.e. nothing recorded yet or the take is not saved yet, and any
            // other value.
            default:
                QMUIDialog.MessageDialogBuilder builder;
                builder = new QMUIDialog.MessageDialogBuilder(this);
                builder.setMessage("录音未开始或结束！");
                builder.addAction("确定", NotStartedDismissListener.INSTANCE);
                builder.show();
                break;
            case 1:
                builder = new QMUIDialog.MessageDialogBuilder(this);
                builder.setMessage("录音保存失败，无法进行确认操作！");
                builder.addAction("确定", SaveFailedDismissListener.INSTANCE);
                builder.show();
                break;
            case 2:
                // The file is scanned so the media store lists it, and UpdateDataEvent tells
                // subscribers to reload before the screen closes.
                MediaQuery.scanMediaFile(this, recordPath);
                Toast.makeText(this, "录音已保存！", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new UpdateDataEvent());
                finish();
        }

    }


    /**
     * A null result from findViewById is stored but still reads back as null, so that id is looked
     * up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.cache == null) {
            cache = new HashMap();
        }

        Object view = this.cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cache.put(id, view);
        }

        return (View) view;
    }
}
