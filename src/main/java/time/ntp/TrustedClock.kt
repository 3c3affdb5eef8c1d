/*
 * Keeps ntpService as a property; fallbackClock is accepted but never stored.
 */
package time.ntp

import com.lyft.kronos.internal.ntp.c_2
import time.clock.DeviceClock

class TrustedClock(
    val ntpService: c_2,
    fallbackClock: DeviceClock
)
