// Stand-in for Tencent Cloud ASR's flash recognition listener: h(recognizer, json, error) gets the
// result JSON, or null and the error.
package d.d.b.a.d;

public interface e_2 {
    void h(d_2 recognizer, String result, Exception e);
}
