// Stand-in for androidx.core.content.ContextCompat: the context helpers the code calls.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
