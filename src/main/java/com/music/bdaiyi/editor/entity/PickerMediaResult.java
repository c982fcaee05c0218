/*
 * Holds the items picked for one request code; isPicker turns true only once addData runs, even
 * when the added list is empty.
 */
package com.music.bdaiyi.editor.entity;

import java.util.ArrayList;

public class PickerMediaResult {
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private final int requestCode;
    private boolean isPicker = false;

    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Copies the entries, so later changes to the argument list do not reach resultData.
     */
    public void addData(ArrayList<MediaModel> resultData) {
        isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(resultData);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }
}
