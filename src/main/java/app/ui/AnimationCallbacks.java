/*
 * Declares three no-result callbacks, one each for an animation starting, ending and being
 * cancelled.
 */
package app.ui;

public interface AnimationCallbacks {
    void onAnimationCancel();
    void onAnimationStart();
    void onAnimationEnd();
}
