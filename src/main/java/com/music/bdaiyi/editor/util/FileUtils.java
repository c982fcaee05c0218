package com.music.bdaiyi.editor.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static long lastNameTime;

    /**
     * Creates the directory and its parents when missing. True when it exists afterwards.
     */
    public static boolean ensureDirectory(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * A time stamp to the millisecond. Calls within the same millisecond move on by one, so each
     * call gives a new name.
     */
    public static synchronized String defaultFileName() {
        long time = Math.max(System.currentTimeMillis(), lastNameTime + 1);
        lastNameTime = time;
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(time));
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Returns the renamed file, or the old one when the rename failed.
     */
    public static File renameFile(String oldPath, String newPath) {
        File source = new File(oldPath);
        File target = new File(newPath);
        return source.renameTo(target) ? target : source;
    }

    public static void shareFile(Context context, String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        share(context, path, type == null ? "*/*" : type);
    }

    static void share(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * The media store's content uri of the file, as other apps may read it; a file uri when the
     * store does not know the file.
     */
    private static Uri contentUri(Context context, String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(files, String.valueOf(cursor.getLong(0)));
            }
        }
        return Uri.fromFile(new File(path));
    }
}
