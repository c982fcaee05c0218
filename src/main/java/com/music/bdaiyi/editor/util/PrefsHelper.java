/*
 * Wraps one named SharedPreferences file for int reads and writes, and shows a fixed "network
 * busy, try again later" toast using the stored context.
 */
package com.music.bdaiyi.editor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PrefsHelper {
    private final String prefsName;
    private final Context context;

    public PrefsHelper(Context context, String prefsName)
    {
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    private SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE, and the file is looked up on every call rather than
        // cached.
        return context.getSharedPreferences(prefsName, 0);
    }


    public int getInt2(String key, int defVal) {
        return getPrefs().getInt(key, defVal);
    }

    public void putInt2(String key, int val) {
        // apply() updates the in-memory value at once and writes to disk asynchronously, without
        // reporting failure.
        getEditor().putInt(key, val).apply();
    }



    public void showBusyToast() {
        Toast.makeText(context, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
