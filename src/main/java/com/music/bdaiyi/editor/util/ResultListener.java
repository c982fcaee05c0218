/*
 * Callback that receives the path of a produced file and signals when work finishes.
 */
package com.music.bdaiyi.editor.util;

public interface ResultListener {
    void onFinish();

    void onResult(String newPath);
}
