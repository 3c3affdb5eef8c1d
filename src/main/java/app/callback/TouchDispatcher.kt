/*
 * Handles touch events for several screens, choosing the behaviour by an integer type code and
 * casting the target to match. Codes 0 to 2 close the on-screen editor on ACTION_DOWN by sending
 * IME_ACTION_DONE to the focused EditText, then return false so the touched view still gets the
 * event. Codes 3 to 5 hand the event to the target's gestureDetector and return its verdict. Any
 * other code forwards the event to a filter view's seek bar.
 */
package app.callback

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment

import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.EnhancementFilterView

import app.livestream.banner2.BattleBannerFragment as OverlayController
import app.livestream.banner.ModBannerFragment as PlayerGestureHandler
import app.livestream.banner.LiveStreamBannerFragment as PlayerViewWrapper

class TouchDispatcher: View.OnTouchListener{
    val type: Int
    val target: Any?
    constructor(target: Any?, type: Int){
        this.type = type
        this.target = target
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        when(type){
            0 ->{
                val self = target as DetailFragment
                // Both branches return false, so this listener never consumes the touch.
                return if (event!!.action == MotionEvent.ACTION_DOWN) {
                    val v = self.requireActivity().currentFocus
                    if (v is EditText) {
                        if (v.id == (self.binding!!.editText as BaseEditText).id) {
                            v.onEditorAction(EditorInfo.IME_ACTION_DONE)
                        }
                    }

                    false
                } else {
                    false
                }
            }
            1 ->{
                val self = target as SecurityQuestionFragment
                return if (event!!.action == MotionEvent.ACTION_DOWN) {
                    val v = self.requireActivity().currentFocus
                    if (v is EditText) {
                    // Focus in etAnswer1 turns input focus off, focus in etAnswer2 sends the done
                    // action, and any other focused EditText is left alone.
                    if ( v.id == (self.binding!!.etAnswer1 as BaseEditText).id ) {
                            self.setInputFocus(false)
                        } else
                        {
                            if(v.id == (self.binding!!.etAnswer2 as BaseEditText).id)
                            {
                                v.onEditorAction(EditorInfo.IME_ACTION_DONE)
                            }
                        }
                    }
                    false
                } else {
                    false
                }
            }
            2->{

                val self: Fragment = target as PinEntryFragment

                return if (event!!.action == MotionEvent.ACTION_DOWN) {
                    val v = self.requireActivity().currentFocus
                    if (v is EditText) {
                        // Here any focused EditText gets the done action, with no check of which
                        // field it is.
                        v.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    }
                    false
                } else {
                    false
                }
            }
            3->{
                val self = target as PlayerViewWrapper
               // The event counts as consumed only when the gesture detector says it handled it.
               return self.gestureDetector.onTouchEvent(event!!)

            }

            4->{
                val self = target as PlayerGestureHandler

                return self.gestureDetector.onTouchEvent(event!!)

            }
            5->{
                val self = target as OverlayController

                return self.gestureDetector.onTouchEvent(event!!)

            }
            else->{

                // The y coordinate is replaced by half the seek bar's height, so only x positions
                // the thumb. For example, a 40 px tall bar receives y = 20 whatever the finger's
                // height.
                val self = target as EnhancementFilterView

                (self.binding.seekBar as AppCompatSeekBar).y

                // Forward the touch to the seek bar, pinned to its vertical center
                val ev = MotionEvent.obtain(event!!.downTime, event.eventTime, event.action, event.x,
                    (self.binding.seekBar as AppCompatSeekBar).height / 2f, event.metaState)
                (self.binding.seekBar as AppCompatSeekBar).dispatchTouchEvent(ev)
                // Returning true consumes every touch, so the seek bar's dispatch is the only
                // handling the event gets.
                return true
            }
        }
    }
}
