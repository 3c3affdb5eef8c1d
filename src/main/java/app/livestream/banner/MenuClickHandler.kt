/*
 * Handles clicks on the entries of LiveStreamBannerMenuFragment2, with `type` selecting the
 * action. Types 0, 1 and 10 close the menu by popping the top back stack entry. Every other type
 * builds a Bundle whose "data_type" names the action, plus optional "data_bool"/"data_bool2" flags
 * copied from the fragment's `isBlocked` and `isModerator`. Types 2–4 send it through
 * `sendModMenuResult`, 5–9 through `sendHostMenuResult`, and 11, 12 and every other value through
 * `sendViewerMenuResult`.
 */
package app.livestream.banner

import android.os.Bundle
import android.view.View

class MenuClickHandler(val fragment: LiveStreamBannerMenuFragment2, val type: Int): View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                try {
                    // An unnamed pop removes only the top entry; if it throws, the exception is
                    // swallowed and the click has no effect.
                    fragment.parentFragmentManager.popBackStackImmediate()
                } catch (_: Exception) {}
            }
            1 -> {
                try {
                    fragment.parentFragmentManager.popBackStackImmediate()
                } catch (_: Exception) {}
            }
            2 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/Block")
                    // The flag carries the fragment's `isBlocked` value as it stood before the
                    // click.
                    putBoolean("data_bool", fragment.isBlocked)
                }
                // The moderator channel sends Block, ReportOptions and ViewProfile, and only the
                // Block bundle includes a flag.
                fragment.sendModMenuResult(bundle)
            }
            3 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/ReportOptions")
                }
                fragment.sendModMenuResult(bundle)
            }
            4 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/ViewProfile")
                }
                fragment.sendModMenuResult(bundle)
            }
            5 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/Ban")
                    putBoolean("data_bool", fragment.isBlocked)
                }
                fragment.sendHostMenuResult(bundle)
            }
            6 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/ReportOptions")
                    // Unlike the moderator and viewer variants, the host's ReportOptions bundle
                    // includes `isModerator`.
                    putBoolean("data_bool", fragment.isModerator)
                }
                fragment.sendHostMenuResult(bundle)
            }
            7 -> {
                val bundle = Bundle().apply {
                    // Types 7 and 8 build the same bundle, carrying both the moderator and blocked
                    // flags.
                    putString("data_type", "Menu/ModUpdate")
                    putBoolean("data_bool", fragment.isModerator)
                    putBoolean("data_bool2", fragment.isBlocked)
                }
                fragment.sendHostMenuResult(bundle)
            }
            8 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/ModUpdate")
                    putBoolean("data_bool", fragment.isModerator)
                    putBoolean("data_bool2", fragment.isBlocked)
                }
                fragment.sendHostMenuResult(bundle)
            }
            9 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/ViewProfile")
                }
                fragment.sendHostMenuResult(bundle)
            }
            10 -> {
                try {
                    fragment.parentFragmentManager.popBackStackImmediate()
                } catch (_: Exception) {}
            }
            // The viewer channel mirrors the moderator channel's Block, ReportOptions and
            // ViewProfile bundles.
            11 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/Block")
                    putBoolean("data_bool", fragment.isBlocked)
                }
                fragment.sendViewerMenuResult(bundle)
            }
            12 -> {
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/ReportOptions")
                }
                fragment.sendViewerMenuResult(bundle)
            }
            else -> {
                // This branch catches 13 and any other unmatched value, negatives included, and
                // sends ViewProfile to the viewer channel.
                val bundle = Bundle().apply {
                    putString("data_type", "Menu/ViewProfile")
                }
                fragment.sendViewerMenuResult(bundle)
            }
        }
    }

}
