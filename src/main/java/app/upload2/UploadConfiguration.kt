/*
 * Holds upload timing settings: a frequency and a batch limit, with three delays derived from the
 * frequency's base step.
 */
package app.upload2

import com.datadog.android.core.configuration.UploadFrequency

class UploadConfiguration(
    val frequency: UploadFrequency,
    val maxBatchesPerUploadJob: Int
) {
    val minDelayMs: Long = frequency.baseStepMs

    /**
     * The maximum is ten times the minimum and the medium five times: a base step of 500 ms gives
     * 5000 and 2500.
     */
    val maxDelayMs: Long = minDelayMs * 10

    val mediumDelayMs: Long = minDelayMs * 5

    /**
     * Compares only the two constructor values; the delays follow from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadConfiguration) return false

        if (frequency != other.frequency) return false
        if (maxBatchesPerUploadJob != other.maxBatchesPerUploadJob) return false

        return true
    }

    override fun hashCode(): Int {
        var result = frequency.hashCode()
        result = 31 * result + maxBatchesPerUploadJob.hashCode()
        return result
    }

    override fun toString(): String {
        return "DataUploadConfiguration(" +
            "frequency=$frequency, " +
            "maxBatchesPerUploadJob=$maxBatchesPerUploadJob" +
            ")"
    }
}
