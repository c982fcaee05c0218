/*
 * Describes a titled item with an image and a URL, and supplies a fixed catalogue of thirteen
 * sound entries. The catalogue is rebuilt on each getAudio call, so each caller owns the returned
 * list and may change it without affecting later calls.
 */
package com.music.bdaiyi.editor.entity;

import java.util.ArrayList;
import java.util.List;

public class DataModel {
    public String title;
    /**
     * Secondary label; the three-argument constructor leaves it null, so readers must handle a
     * missing value.
     */
    public String misoshu;
    public String img;
    public String url;

    /**
     * Used where no secondary label exists; misoshu stays null.
     */
    public DataModel(String title, String img, String url) {
        this.title = title;
        this.img = img;
        this.url = url;
    }

    /**
     * Used by getAudio, where misoshu receives an English phrase alongside the Chinese title, for
     * example "Dolphin sound" for the second entry.
     */
    public DataModel(String title, String misoshu, String img, String url) {
        this.title = title;
        this.misoshu = misoshu;
        this.img = img;
        this.url = url;
    }

    /**
     * Builds a new ArrayList on every call with thirteen entries in a fixed order, so positions
     * are stable between calls: index 0 is the first add below and index 12 the last.
     */
    public static List<DataModel> getAudio() {
        // Starts empty; entries keep insertion order, which decides the order of the catalogue.
        List<DataModel> dataModels = new ArrayList<>();
        // Each img is a remote image address fetched at display time, while each url is a bare
        // file name, h1.mp3 through h13.mp3, carrying no directory.
        dataModels.add(new DataModel("孟鲨鱼", "Meng shark", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fstatic.turbosquid.com%2FPreview%2F2019%2F11%2F17__12_13_39%2Fpart2.jpgAA473C87-1644-49F9-92D6-D52227CD26FEDefaultHQ.jpg&refer=http%3A%2F%2Fstatic.turbosquid.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645424555&t=1c7f8967a04795fe5879c3360829b72c", "h1.mp3"));
        dataModels.add(new DataModel("海豚声", "Dolphin sound", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic.kekenet.com%2F2018%2F0312%2F20011520845623.jpg&refer=http%3A%2F%2Fpic.kekenet.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645424581&t=edbf4d40345f4b4e0175ebedf03ef13d", "h2.mp3"));
        dataModels.add(new DataModel("淡水鱼水里游动", "Fresh water fish", "https://img1.baidu.com/it/u=3943418916,3952031317&fm=253&fmt=auto&app=138&f=JPEG?w=525&h=350", "h3.mp3"));
        dataModels.add(new DataModel("虎鲸", "Killer whales", "https://img0.baidu.com/it/u=1637072794,527653536&fm=253&fmt=auto&app=138&f=JPEG?w=573&h=382", "h4.mp3"));
        dataModels.add(new DataModel("钓鱼鱼溅的声音", "fishing", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fp4.qhimg.com%2Ft011770593573db3908.jpg&refer=http%3A%2F%2Fp4.qhimg.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645424581&t=8ae0fcc6d3893af2f8e4967caeeac45a", "h5.mp3"));
        dataModels.add(new DataModel("驼背鲸鱼叫声", "Humpback whales", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2Fbf2be50b38375088360813857823477e1fb1d9392409c-iZshrD_fw658&refer=http%3A%2F%2Fhbimg.b0.upaiyun.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645424727&t=ec95cb0e7abb4980ed7160534e56982b", "h6.mp3"));
        dataModels.add(new DataModel("鱼冒泡", "Fish bubble", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2Fd5c960c72fdfccf1d5267602af8ab58ddd785ecd1b3d7-aob8qX_fw658&refer=http%3A%2F%2Fhbimg.b0.upaiyun.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645424581&t=2c69c2f6fcd6ce3ef0a1fddfcf3705f6", "h7.mp3"));
        dataModels.add(new DataModel("鲨鱼飞溅", "The  shark", "https://pics7.baidu.com/feed/4a36acaf2edda3cca530e14629263209233f92d3.jpeg?token=66a31ac332fbc8e0e77962a9e7406fd9&s=FA23E14C8EA0A3664CF68E830300F08A", "h8.mp3"));
        dataModels.add(new DataModel("鱼在水中飞跃", "The fish flew through the water", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fp2.cri.cn%2FM00%2F04%2FA2%2FCqgNOlTHPDGAE-pRAAAAAAAAAAA570.980x633.640x414.jpg&refer=http%3A%2F%2Fp2.cri.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645425342&t=d6d10bf1506929e70c764f9eb973d1b8", "h9.mp3"));
        dataModels.add(new DataModel("鱼虾游动", "Fish swimming", "https://img1.baidu.com/it/u=761182663,3401707766&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=330", "h10.mp3"));
        dataModels.add(new DataModel("鲨鱼游动", "Sharks swimming", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg1.mydrivers.com%2Fimg%2F20210614%2Fs_b5bbfe7c62ca4cb4bacf562ab74581b9.jpg&refer=http%3A%2F%2Fimg1.mydrivers.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645425425&t=cfcb6c10b09734cbb3c38e5f1afa7e07", "h11.mp3"));
        dataModels.add(new DataModel("鲸鱼幽鸣的声音", "The whine of a whale", "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fp5.itc.cn%2Fimages01%2F20201004%2Fe3fa0f12f64d4248bc5e47099ba63b14.jpeg&refer=http%3A%2F%2Fp5.itc.cn&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1645425445&t=6d6aac3e60873d4feb3e3309cf912a17", "h12.mp3"));
        dataModels.add(new DataModel("鳄鱼", "The crocodile", "https://img1.baidu.com/it/u=1354744480,291160009&fm=253&fmt=auto&app=138&f=JPEG?w=600&h=400", "h13.mp3"));

        // Returns the list itself with no wrapping, so it stays mutable for the caller.
        return dataModels;
    }
}
