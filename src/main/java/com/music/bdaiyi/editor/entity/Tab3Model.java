/*
 * Pairs a display title with a folder string in public fields.
 */
package com.music.bdaiyi.editor.entity;

public class Tab3Model {
    public String title;
    public String folder;

    public Tab3Model(String title, String folder) {
        this.title = title;
        this.folder = folder;
    }
}
