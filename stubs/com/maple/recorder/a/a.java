// Stand-in for the maple recorder's audio chunk: the 16-bit samples of one read, handed to the
// e_2.c callback.
package com.maple.recorder.a;

public final class a {
    public final short[] samples;
    public final int length;

    a(short[] samples, int length) {
        this.samples = samples;
        this.length = length;
    }
}
