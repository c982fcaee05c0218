/*
 * LitePal maps each field to a column of this class's table and fills them when rows are loaded.
 * The fields are private, so app code reaches them through the accessors; path, month and day can
 * be set but have no getters here.
 */
package com.music.bdaiyi.editor.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A memo saved through LitePal, each field a column.
 */
public class LogModel extends LitePalSupport {
    private String path;
    private String month;
    private String date;
    private String day;
    private String title;
    private String content;
    /**
     * Until set it is 0, the default of an int field.
     */
    private int type;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
