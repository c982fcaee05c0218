/*
 * Describes a tab with an image address and two titles, and supplies a fixed list of seven
 * entries.
 */
package com.music.bdaiyi.editor.entity;

import java.util.ArrayList;
import java.util.List;

public class TabModel {
    public String img;
    public String title;
    public String title2;

    public TabModel(String img, String title,String title2) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
    }

    /**
     * Builds a new list of seven on each call, so callers may modify it freely; the order follows
     * the add calls.
     */
    public static List<TabModel> getData() {
        final List<TabModel> tabModels = new ArrayList<>();
        // Each title2 is a single space rather than an empty string, so isEmpty checks on it
        // return false.
        tabModels.add(new TabModel("https://pic.3gbizhi.com/2015/0729/20150729031124790.jpg","搞怪"," "));
        tabModels.add(new TabModel("https://pic.3gbizhi.com/2015/0719/20150719032900742.jpg","大叔"," "));
        tabModels.add(new TabModel("https://pic.3gbizhi.com/2014/0305/20140305100541851.jpg","萝莉"," "));
        tabModels.add(new TabModel("https://pic.3gbizhi.com/2020/0803/20200803102508121.jpg","机器人"," "));
        tabModels.add(new TabModel("https://pic.3gbizhi.com/2021/1222/20211222075619910.jpg","空灵"," "));
        tabModels.add(new TabModel("https://img.syt5.com/2020/1229/20201229093942672.jpg.1080.1920.jpg","混合"," "));
        tabModels.add(new TabModel("https://img.syt5.com/2020/0905/20200905100841201.png.1680.0.jpg","恐怖"," "));
        return tabModels;
    }
}
