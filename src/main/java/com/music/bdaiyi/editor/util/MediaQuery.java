package com.music.bdaiyi.editor.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import com.music.bdaiyi.editor.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Finds media by walking shared storage, so every file on it counts, whether or not the media
 * store has indexed it yet.
 */
public class MediaQuery {
    public static final int FLAG_PICTURE = 0;
    public static final int FLAG_AUDIO = 1;
    public static final int FLAG_VIDEO = 2;
    private static final List<List<String>> EXTENSIONS = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp"),
            Arrays.asList("mp3", "wav", "m4a", "aac", "flac", "ogg", "amr", "wma", "opus", "pcm"),
            Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "flv"));
    private static final String[] PUBLIC_DIRECTORIES = {Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS,
            Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS,
            Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS,
            Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS, "Audiobooks",
            "Recordings"};

    public interface MediaListCallback {
        void onLoaded(ArrayList<MediaModel> list);
    }

    /**
     * mm:ss; minutes go past 59 for long tracks.
     */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDurationHms(int ms) {
        return formatDurationHms((long) ms);
    }

    public static String formatDurationHms(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Lists the audio files on shared storage on the calling thread, sorted by name, then calls
     * back on that thread.
     */
    public static void loadAudios(Context context, MediaListCallback callback) {
        callback.onLoaded(loadShared(FLAG_AUDIO));
    }

    /**
     * Every file of the kind (FLAG_*) on shared storage, sorted by name: under its root and in the
     * public folders that lie elsewhere. Hidden folders and the apps' private Android folder are
     * skipped.
     */
    public static ArrayList<MediaModel> loadShared(int flag) {
        ArrayList<File> files = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        collect(root, EXTENSIONS.get(flag), true, files);
        for (String type : PUBLIC_DIRECTORIES) {
            File dir = Environment.getExternalStoragePublicDirectory(type);
            if (!dir.getAbsolutePath().startsWith(root.getAbsolutePath() + File.separator)) {
                collect(dir, EXTENSIONS.get(flag), true, files);
            }
        }
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        ArrayList<MediaModel> models = new ArrayList<>();
        for (File file : files) {
            models.add(toModel(file, flag));
        }
        return models;
    }

    /**
     * Adds the files of dir with one of the extensions (every file when null), and with deep
     * those of its sub-folders.
     */
    static void collect(File dir, List<String> extensions, boolean deep, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (deep && !(name.equals("Android") && dir.equals(Environment.getExternalStorageDirectory()))) {
                    collect(child, extensions, true, out);
                }
            } else if (extensions == null || extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US))) {
                out.add(child);
            }
        }
    }

    /**
     * Audio and video durations are read through MediaPlayer; one it cannot open counts as 0.
     */
    static MediaModel toModel(File file, int flag) {
        long duration = 0;
        if (flag != FLAG_PICTURE) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(file.getAbsolutePath());
                player.prepare();
                duration = player.getDuration();
            } catch (Exception e) {
                // unreadable: the duration stays 0
            } finally {
                player.release();
            }
        }
        return new MediaModel(file.getName(), file.getAbsolutePath(), formatDuration((int) duration), duration, file.length(), flag);
    }

    /**
     * Adds the new file to the media store, so other apps see it.
     */
    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Removes the media store's entry for the path; the file itself stays. A store that refuses
     * (no such entry, or one this app does not own) leaves things as they are.
     */
    public static void deleteAudioByPath(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            // nothing removed
        }
    }
}
