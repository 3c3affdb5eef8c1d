package app.ui;

public interface KeyboardListener {
    void onVisibleHeightChanged(int visibleHeight, int keyboardHeight);
}
