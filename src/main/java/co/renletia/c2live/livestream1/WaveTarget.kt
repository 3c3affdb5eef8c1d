/*
 * Pairs a circular waveform view with a changeable muted flag that starts false.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.views.CircularWaveformView

data class WaveTarget(val view: CircularWaveformView, var muted: Boolean = false)
