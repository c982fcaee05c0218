/*
 * A LitePal-backed record of one speech-to-text job: a local path, a url, the service task id, its
 * status and the recognised text. The three string fields start as empty strings rather than null,
 * so reads need no null check unless a setter stores null.
 */
package com.music.bdaiyi.editor.entity;

import org.litepal.crud.LitePalSupport;

public final class ToTextRecordModel extends LitePalSupport {


    private String path = "";

    private String url = "";

    private int status;

    /**
     * taskId and status are primitives and stay 0 until their setters are called.
     */
    private long taskId;

    private String text = "";

    private long id;

    public final long getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getTaskId() {
        return this.taskId;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }


    public final void setId(long id) {
        this.id = id;
    }


    public final void setPath(String path) {
        this.path = path;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTaskId(long taskId) {
        this.taskId = taskId;
    }


    public final void setText(String text) {
        this.text = text;
    }


    public final void setUrl(String url) {
        this.url = url;
    }
}
