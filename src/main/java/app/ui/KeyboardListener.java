/*
 * Callback contract for visible-height changes, receiving the keyboard height and the full height.
 */
package app.ui;

public interface KeyboardListener {
    void onVisibleHeightChanged(int keyboardHeight, int fullHeight);
}
