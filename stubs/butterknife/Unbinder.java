// Stand-in for ButterKnife's Unbinder: what ButterKnife.bind returns; each binding says what
// unbinding does.
package butterknife;

public interface Unbinder {
    void unbind();
}
