/*
 * The model can travel between components through a Parcel; the creator reads the values back in
 * the same order writeToParcel writes them. Equality and hash rest on path alone, so collections
 * treat two models of one file as a single item even when their names differ.
 */
package com.music.bdaiyi.editor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One audio, video or picture file. Two models are equal when their paths are equal. flag is 0 for
 * a picture, 1 for audio and 2 for video; duration is the mm:ss text of durationV (ms).
 */
public class MediaModel implements Parcelable {
    /**
     * The six values are read in the constructor's argument order, which matches the write order
     * below; changing one side without the other mixes up the fields.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
    /**
     * Only name and path can change after construction.
     */
    private String name;
    private String path;
    private final String duration;
    private final long durationV;
    private final long sizeV;
    private final int flag;

    public MediaModel(String name, String path, String duration, long durationV, long sizeV, int flag) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.durationV = durationV;
        this.sizeV = sizeV;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public long getDurationV() {
        return durationV;
    }

    public long getSizeV() {
        return sizeV;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        // Two models with null paths are equal, since Objects.equals treats two nulls as equal.
        return o instanceof MediaModel && Objects.equals(path, ((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals; changing path after the model is put in a HashSet or HashMap
        // leaves it filed under its old hash.
        return Objects.hashCode(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(duration);
        dest.writeLong(durationV);
        dest.writeLong(sizeV);
        dest.writeInt(flag);
    }
}
