package com.music.bdaiyi.editor.util;

import android.app.Activity;

import com.music.bdaiyi.editor.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaUtils {
    public interface OnLoadListener {
        void onLoaded(ArrayList<MediaModel> data);
    }

    /**
     * Lists the files of one directory (not its sub-folders) as audio, newest first. The files are
     * read off the main thread and the listener is called on it.
     */
    public static void loadMedia(Activity activity, String dir, OnLoadListener listener) {
        new Thread(() -> {
            ArrayList<File> files = new ArrayList<>();
            MediaQuery.collect(new File(dir), null, false, files);
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            ArrayList<MediaModel> models = new ArrayList<>();
            for (File file : files) {
                models.add(MediaQuery.toModel(file, MediaQuery.FLAG_AUDIO));
            }
            activity.runOnUiThread(() -> listener.onLoaded(models));
        }).start();
    }
}
