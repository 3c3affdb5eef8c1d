/*
 * Runs a countdown on its own daemon timer thread. start stores the callbacks, cancels any running
 * CountdownTask and schedules a new one at a fixed rate. reset cancels the task and restores the
 * defaults, but the thread keeps running.
 */
package app.ui

import java.util.Timer

class PreciseCountdownTimer : Timer("PreciseCountdownTimer", true) {

    var duration = 0L
    var tickCount = 0L
    var interval = 1000L
    @JvmField var startTime = -1L
    @JvmField var remaining = 0L

    var countdownTask = CountdownTask(this, duration)
    @JvmField var onTick: ((Long) -> Unit)? = null
    @JvmField var onFinish: (() -> Unit)? = null

    fun start(duration: Long, tickCount: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) {
        this.duration = duration
        this.tickCount = tickCount
        this.startTime = -1L
        this.onTick = onTick
        this.onFinish = onFinish

        try {
            countdownTask.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // A TimerTask cannot be scheduled twice, so each start needs a fresh task.
            countdownTask = CountdownTask(this, this.duration)
            // tickCount is the first delay in milliseconds, and interval, 1000 by default, is the
            // period.
            scheduleAtFixedRate(countdownTask, this.tickCount, this.interval)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reset() {
        try {
            countdownTask.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        startTime = -1L
        remaining = 0L
        duration = 0L
        interval = 1000L
        tickCount = 0L
        onTick = null
        onFinish = null
    }

    override fun cancel() {
        try {
            // Once the timer itself is cancelled, any later scheduling in start throws, and that
            // exception is only logged.
            super.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
