// Stand-in for jaygoo RangeSeekBar's thumb (SeekBar): holds the thumb's value and the text its
// indicator shows above it.
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar owner;
    float progress;
    String indicatorText;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    public float getProgress() {
        return progress;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        owner.invalidate();
    }
}
