/*
 * Describes one audio entry by URL, image, title and type; all four setters return this, so an
 * entry can be built in one chained expression such as new
 * AudioModel().setTitle(t).setAudioUrl(u).
 */
package com.music.bdaiyi.editor.entity;

public class AudioModel {
    private String audioUrl;
    private String img;
    private String title;
    private String type;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the same instance, not a copy, which is what allows chaining.
     */
    public AudioModel setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public AudioModel setImg(String img) {
        this.img = img;
        return this;
    }

    public AudioModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public AudioModel setType(String type) {
        this.type = type;
        return this;
    }
}
