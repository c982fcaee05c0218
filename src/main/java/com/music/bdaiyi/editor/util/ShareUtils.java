package com.music.bdaiyi.editor.util;

import android.content.Context;

public class ShareUtils {
    /**
     * Offers the audio file to other apps through the system chooser.
     */
    public static void shareAudio(Context context, String path) {
        FileUtils.share(context, path, "audio/*");
    }
}
