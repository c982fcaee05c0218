package com.music.bdaiyi.editor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's own SQLite file, audio.db, opened (and created when missing) at start-up.
 */
public class AudioDatabase {
    public SQLiteDatabase openDatabase(Context context) {
        return context.openOrCreateDatabase("audio.db", Context.MODE_PRIVATE, null);
    }
}
