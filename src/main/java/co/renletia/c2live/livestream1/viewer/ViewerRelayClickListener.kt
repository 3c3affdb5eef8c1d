/*
 * Dispatches taps on the relay views by action code, forwarding each to LiveStreamViewerFragment
 * with a slot argument. Codes 0 to 6 use 2, codes 7 to 16 use slot 3, code 17 opens the relay menu
 * for slot 1, and any other code closes the slot 3 surface view. The listener keeps no state.
 */
package co.renletia.c2live.livestream1.viewer

import android.view.View
import co.renletia.c2live.livestream1.model.ChannelMediaRelayPair

//Click actions for the relay views, selected by action

class ViewerRelayClickListener(val fragment: LiveStreamViewerFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Codes 0 and 1 both close slot 2; codes 12 and 13 both close slot 3, and codes 11 and
            // 14 both replay it.
            0-> {
                fragment.closeRelay(2)

            }

            1-> {
                fragment.closeRelay(2)
            }

            2-> {
                fragment.replayRelay(2)

            }

            3-> {
                // The mic toggle and icon update are skipped when no service is bound.
                fragment.getLiveStreamService()?.let {
                    it.toggleMicMute()
                    fragment.updateMicIcon(2)
                }
            }

            4-> {
                fragment.toggleRelayAudio(2)
            }

            5-> {
                fragment.closeSurfaceView(2)
            }

            6-> {
                fragment.setFuelShopSource("")
                fragment.openFuelShop(2)
            }

            7-> {
                // The slot 3 entry, when present, is marked joinoption before joinRelay runs; a
                // missing entry still joins.
                val pair = fragment.getStreamInfo().crossChannelMediaRelay.mapChannelMediaRelayInfo[3] as ChannelMediaRelayPair?
                pair?.second?.uiState = "joinoption"
                fragment.joinRelay(3)
            }

            8-> {
                fragment.showRelayMenu(3)
            }

            9-> {

                fragment.showFullView(3)
            }

            10-> {
                // The model records slot 3 as main before the views swap.
                fragment.getStreamInfo().crossChannelMediaRelay.setMainPosition(3)
                fragment.switchSurfaceView(3)
            }

            11-> {
                fragment.replayRelay(3)

            }

            12-> {
                fragment.closeRelay(3)
            }

            13-> {
                fragment.closeRelay(3)
            }

            14-> {
                fragment.replayRelay(3)
            }

            15-> {
                fragment.getLiveStreamService()?.let {
                    it.toggleMicMute()
                    fragment.updateMicIcon(3)
                }


            }

            16-> {
                fragment.toggleRelayAudio(3)
            }

            17-> {
                fragment.showRelayMenu(1)
            }

            else -> {

                fragment.closeSurfaceView(3)
            }

        }
    }
}
