/*
 * Holds one process-wide MediaPlayer and playlist behind getInstance, so playback outlives any
 * single screen. prepareCurrent opens the track at currentIndex asynchronously; the prepared
 * callback starts it, sets prepared and tells the listener, and the completion callback picks the
 * next index by playMode and calls prepareCurrent again. The prepared flag guards every query or
 * seek on the player. The sleep timer is a Runnable posted on a main-thread Handler, and only one
 * listener is held at a time, so setting a new one replaces the last.
 */
package com.music.bdaiyi.editor.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.music.bdaiyi.editor.entity.MediaModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One player over a playlist, kept across screens. Play modes: 1 list loop, 2 single loop,
 * 3 shuffle, 4 play the list once. The sleep timer stops playback after sleepMinutes.
 */
public class MusicUtils {
    public interface PlayerListener {
        void onPrepared(MediaPlayer mp);

        void onTrackChanged(MediaModel model);

        void onSleepTimerFinished();
    }

    /**
     * Created on first getInstance, which is synchronized so two threads cannot each create one.
     */
    private static MusicUtils instance;
    private final ArrayList<MediaModel> playlist = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in one field because removeCallbacks matches the exact object posted; a new method
     * reference per call would never be removed.
     */
    private final Runnable sleepTask = this::onSleepTimer;
    private final Random random = new Random();
    private MediaPlayer player;
    /**
     * True only from the prepared callback until the next stopPlayback; isPlaying,
     * getCurrentPosition and seekTo read it before touching the player.
     */
    private boolean prepared;
    private PlayerListener listener;
    /**
     * May be at or past the list size; getCurrentModel then gives null, e.g. index 0 on an empty
     * list.
     */
    private int currentIndex;
    private int playMode = 1;
    private int sleepMinutes = 30;
    private boolean timerEnabled;

    public static synchronized MusicUtils getInstance() {
        if (instance == null) {
            instance = new MusicUtils();
        }
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public String getPlaylistName() {
        return "本地音乐(" + playlist.size() + ")";
    }

    public List<MediaModel> getPlaylist() {
        // Returns the live list itself, so changes through it do not move currentIndex.
        return playlist;
    }

    /**
     * Replaces the list. The current track keeps playing when the new list still holds it.
     */
    public void setPlaylist(ArrayList<MediaModel> list) {
        MediaModel current = getCurrentModel();
        playlist.clear();
        playlist.addAll(list);
        // The old track's new position, or 0 when it is gone: current at index 2, found at 5 in
        // the new list, gives 5; not found gives -1, so 0.
        currentIndex = Math.max(0, playlist.indexOf(current));
        // The model now at currentIndex is null for an empty list, so that case also stops
        // playback.
        if (current != null && !current.equals(getCurrentModel())) {
            stopPlayback();
        }
    }

    public MediaModel getCurrentModel() {
        return currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
    }

    public void setCurrentIndex(int index) {
        // Out-of-range values are ignored and the index stays as it was.
        if (index >= 0 && index < playlist.size()) {
            currentIndex = index;
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public void nextPlayMode() {
        // Cycles 1, 2, 3, 4, 1: for 4, 4 % 4 + 1 = 1; for 2, 2 % 4 + 1 = 3.
        playMode = playMode % 4 + 1;
    }

    public boolean isPlaying() {
        // Short-circuits so a player still null before the first prepareCurrent is never called.
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        }
    }

    /**
     * Plays the current track from its start once prepared. False when there is none or it
     * cannot be opened.
     */
    public boolean prepareCurrent() {
        MediaModel model = getCurrentModel();
        // Resets the reused player back to idle so setDataSource is accepted, and clears prepared
        // while the new track loads.
        stopPlayback();
        if (model == null) {
            return false;
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(mp -> onCompletion());
        }
        // Set on every call; playback starts only when preparation ends, not when prepareAsync
        // returns.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
        try {
            player.setDataSource(model.getPath());
            player.prepareAsync();
            return true;
        } catch (IOException | RuntimeException e) {
            // Back to idle so the next prepareCurrent can set a source again; prepared stays
            // false.
            player.reset();
            return false;
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.reset();
        }
        prepared = false;
    }

    private void onCompletion() {
        int size = playlist.size();
        int next;
        // Worked case with 5 tracks at index 4: mode 1 gives (4+1) % 5 = 0 and wraps, mode 2
        // replays 4, mode 3 picks any of 0 to 4, mode 4 gives 5.
        switch (playMode) {
            case 2:
                next = currentIndex;
                break;
            case 3:
                next = random.nextInt(size);
                break;
            case 4:
                next = currentIndex + 1;
                break;
            default:
                next = (currentIndex + 1) % size;
                break;
        }
        // Only mode 4 gets here, at the end of the list, where playback stops and the index stays
        // on the last track.
        if (next >= size) {
            stopPlayback();
            return;
        }
        currentIndex = next;
        // The listener hears of the new track before it is opened, so a screen can show it during
        // preparation.
        if (listener != null) {
            listener.onTrackChanged(playlist.get(next));
        }
        prepareCurrent();
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    /**
     * A running timer starts again with the new length.
     */
    public void setSleepMinutes(int sleepMinutes) {
        // Stored even when the timer is off; it sets the length of the next toggleTimer.
        this.sleepMinutes = sleepMinutes;
        if (timerEnabled) {
            handler.removeCallbacks(sleepTask);
            // Counted from now, not from the first start: 10 minutes into a 30-minute timer,
            // setting 20 fires 20 minutes later.
            handler.postDelayed(sleepTask, sleepMinutes * 60_000L);
        }
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    /**
     * Starts or cancels the sleep timer and returns whether it now runs.
     */
    public boolean toggleTimer() {
        // Removed first so turning on never leaves two pending tasks.
        handler.removeCallbacks(sleepTask);
        timerEnabled = !timerEnabled;
        if (timerEnabled) {
            handler.postDelayed(sleepTask, sleepMinutes * 60_000L);
        }
        return timerEnabled;
    }

    private void onSleepTimer() {
        // Cleared before stopping so isTimerEnabled already reads false when the listener runs.
        timerEnabled = false;
        stopPlayback();
        if (listener != null) {
            listener.onSleepTimerFinished();
        }
    }
}
