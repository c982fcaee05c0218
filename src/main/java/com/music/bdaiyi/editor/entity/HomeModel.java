/*
 * Holds a type code, a title and an icon resource number, all public.
 */
package com.music.bdaiyi.editor.entity;

public class HomeModel {
    public int type;
    public String title;
    public int icon;

    public HomeModel() {

    }
}
