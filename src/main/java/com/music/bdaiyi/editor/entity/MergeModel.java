/*
 * Pairs one media item with a trim range, a playback volume, its own MediaPlayer and a prepared
 * flag; the item is fixed at construction while the rest can change.
 */
package com.music.bdaiyi.editor.entity;

import android.media.MediaPlayer;

public final class MergeModel {
    private final MediaModel mediaModel;
    private int startTime;
    private int endTime;
    /**
     * Starts at 1f, while the int start and end times start at 0.
     */
    private float volume = 1f;
    /**
     * Null until setMediaPlayer is called; isPrepared is a separate flag and setMediaPlayer does
     * not update it.
     */
    private MediaPlayer mediaPlayer;
    private boolean isPrepared;

    public MergeModel(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public final int getEndTime() {
        return this.endTime;
    }

    public final MediaModel getMediaModel() {
        return this.mediaModel;
    }

    public final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public final float getVolume() {
        return this.volume;
    }

    public final boolean isPrepared() {
        return this.isPrepared;
    }

    public final void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public final void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public final void setPrepared(boolean isPrepared) {
        this.isPrepared = isPrepared;
    }

    public final void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }
}
