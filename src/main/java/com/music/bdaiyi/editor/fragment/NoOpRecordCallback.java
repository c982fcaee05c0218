/*
 * Callback whose method ignores its argument; it keeps no state, so one shared instance serves.
 */
package com.music.bdaiyi.editor.fragment;

import com.maple.recorder.a.a;
import com.maple.recorder.a.e_2;

final class NoOpRecordCallback implements e_2.c {
    public static final NoOpRecordCallback INSTANCE = new NoOpRecordCallback();

    @Override
    public final void a(a data) {
    }
}
