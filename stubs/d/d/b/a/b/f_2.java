// Stand-in for Tencent Cloud ASR's flash recognition request: x() makes one, P(path) names the audio
// file, R(format) its voice format.
package d.d.b.a.b;

public class f_2 {
    private String path;

    public static f_2 x() {
        return new f_2();
    }

    public void P(String path) {
        this.path = path;
    }

    /**
     * ffmpeg finds the format from the file itself, so the stand-in needs no hint.
     */
    public void R(String voiceFormat) {
    }

    public String getPath() {
        return path;
    }
}
