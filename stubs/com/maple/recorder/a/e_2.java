// Stand-in for the maple recorder's pull transport: its builder b takes, through d(callback), the
// c callback that receives each chunk of samples on the main thread.
package com.maple.recorder.a;

public final class e_2 {
    private e_2() {
    }

    public interface c {
        void a(a data);
    }

    public static final class b {
        c callback;

        public b d(c callback) {
            this.callback = callback;
            return this;
        }
    }
}
