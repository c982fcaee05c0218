// Stand-in for ButterKnife's internal Utils: the view lookups the generated _ViewBinding classes
// call; a missing or wrongly typed view fails with a message naming the field or method.
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + getResourceEntryName(source, id) + "' with ID " + id
                    + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + getResourceEntryName(view, id) + "' with ID " + id + " for "
                    + who + " was of the wrong type.", e);
        }
    }

    private static String getResourceEntryName(View view, int id) {
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
