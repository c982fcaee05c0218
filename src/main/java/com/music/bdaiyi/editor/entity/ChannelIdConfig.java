/*
 * Maps the string resource named channel to an integer ID through a fixed lookup table.
 */
package com.music.bdaiyi.editor.entity;

import com.music.bdaiyi.editor.App;
import com.ngaijg.qnjleh.niiis.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();

    /**
     * Keys are matched exactly, so case and spelling must equal the resource string.
     */
    private static final HashMap<String, Integer> values = MapsKt.hashMapOf(
        TuplesKt.to("huawei", 8),
        TuplesKt.to("vivo", 9),
        TuplesKt.to("xiaomi", 11),
        TuplesKt.to("oppo", 12),
        TuplesKt.to("tecent", 13),
        TuplesKt.to("wandoujia", 14),
        TuplesKt.to("three", 15),
        TuplesKt.to("baidu", 16),
        TuplesKt.to("meizu", 17));

    private ChannelIdConfig() {
    }

    /**
     * Reads the channel name through the application instance, so that instance must exist first;
     * a name missing from the table yields null, not zero.
     */
    public static final Integer getValue() {
        return values.get(App.getInstance().getString(R.string.channel));
    }
}
