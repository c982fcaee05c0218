// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator: the item animator with the switch for change
// animations (this RecyclerView stand-in draws no item animations, so the switch is only kept).
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public boolean getSupportsChangeAnimations() {
        return supportsChangeAnimations;
    }

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}
