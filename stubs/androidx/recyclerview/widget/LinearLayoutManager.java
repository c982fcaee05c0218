// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: lays the RecyclerView's items out in one
// vertical or horizontal line (this app never reverses it).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
