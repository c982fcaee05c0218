/*
 * Holds a tab's icon, title and type; the icon is fixed at construction while title and type can
 * be changed later through setters.
 */
package com.music.bdaiyi.editor.entity;

public final class Tab2Model {
    /**
     * Stored as a String, not a resource number.
     */
    private final String icon;
    private String title;
    private int type;

    public Tab2Model(String icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
