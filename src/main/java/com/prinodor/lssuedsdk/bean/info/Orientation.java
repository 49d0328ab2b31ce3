/*
 * Screen orientation of the game; the index is the matching
 * ActivityInfo.SCREEN_ORIENTATION_* value.
 */
package com.prinodor.lssuedsdk.bean.info;

public enum Orientation {
    LANDSCAPE(0),
    PORTRAIT(1);

    private final int index;

    Orientation(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
