/*
 * Slides a list of views in horizontally. It first shifts each view offset pixels along X and
 * makes it visible, then animates all of them back to translation 0 over 300 ms with an
 * accelerate-decelerate curve. Both kinds run exactly the same steps.
 */
package co.renletia.c2live.livestream1.host;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Iterator;
import java.util.List;

public final class StaggeredSlideInRunnable implements Runnable {
    public final int kind;
    public final View anchor;
    public final List views;
    public final float offset;

    public StaggeredSlideInRunnable(View view, List list, float offset, int kind) {
        this.kind = kind;
        this.anchor = view;
        this.views = list;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                List list = this.views;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    // Translation is set before visibility (0 is View.VISIBLE), so each view first
                    // appears already shifted. For example, an offset of 200 starts every view 200
                    // px to the right of its resting place.
                    view.setTranslationX(this.offset);
                    view.setVisibility(0);
                }
                // Every view is positioned in the first pass before any animation begins. All
                // animations then start in the same pass, with no delay between views.
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    ((View) it2.next()).animate().translationX(0.0f).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                }
                return;
            default:
                List list2 = this.views;
                Iterator it3 = list2.iterator();
                while (it3.hasNext()) {
                    View view2 = (View) it3.next();
                    view2.setTranslationX(this.offset);
                    view2.setVisibility(0);
                }
                Iterator it4 = list2.iterator();
                while (it4.hasNext()) {
                    ((View) it4.next()).animate().translationX(0.0f).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                }
                return;
        }
    }
}
