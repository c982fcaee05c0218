// Stand-in for the code the Kotlin Android Extensions plugin would generate for layout
// activity_work (no such plugin here): one property per view id, looked up on the activity.
package kotlinx.android.synthetic.main.activity_work

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ngaijg.qnjleh.niiis.R
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)
val Activity.emptyView: QMUIEmptyView get() = findViewById(R.id.emptyView)
val Activity.iv_empty: ImageView get() = findViewById(R.id.iv_empty)
val Activity.recycler_work: RecyclerView get() = findViewById(R.id.recycler_work)
