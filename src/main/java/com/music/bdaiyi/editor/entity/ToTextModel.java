/*
 * Holds a numeric code, a message and a list of result entries, each carrying one text string.
 */
package com.music.bdaiyi.editor.entity;

import java.util.ArrayList;

public class ToTextModel {

    private int code;
    private String message;
    /**
     * Null until setFlash_result is called, so callers must check it before iterating.
     */
    private ArrayList<ResultModel> flash_result;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this model.
     */
    public ArrayList<ResultModel> getFlash_result() {
        return flash_result;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlash_result(ArrayList<ResultModel> flash_result) {
        this.flash_result = flash_result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class ResultModel {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
