/*
 * Fragment base that starts slide animations on the views passed to it, loading each animation
 * from resources with the fragment's context. animateOutLayout also disables every child of the
 * given layout before sliding the layout out.
 */
package co.renletia.c2live.features.standalone;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.battle.ViewAnimationListener;

// Fragment helpers that play slide animations on views.
public class SlideTransitionHelper extends BaseFragment {

    /**
     * Animate in and out views
     */
    public final void animateViewsIn(View profileCons, View rootView) {
        profileCons.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
        rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right_to_center));
    }

    /**
     * Animate out layout
     */
    public final void animateOutLayout(LinearLayout constraintLayout, View moreButtonCons) {
        // Children are made unclickable and disabled first, so no taps reach them while the layout
        // animates away; nothing in this class turns them back on.
        int childCount = constraintLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = constraintLayout.getChildAt(i);
            if (childView != null) {
                childView.setClickable(false);
                childView.setEnabled(false);
            }
        }

        Animation animProfileSlideIn = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_center);
        // The end of the slide-out is reported to a listener built with this fragment and selector
        // 2.
        animProfileSlideIn.setAnimationListener(new ViewAnimationListener(this, 2));
        constraintLayout.startAnimation(animProfileSlideIn);


        // The second view gets a static animation, so it stays in place while the layout slides
        // out.
        moreButtonCons.startAnimation(AnimationUtils.loadAnimation(context, R.anim.stay_static));

    }
}
