/*
 * Discards both success and failure results: each code reaches an empty branch, and codes outside
 * the listed values also have no effect.
 */
package co.renletia.c2live.livestream1

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback

class NoopResultCallback(val code: Int) : ResultCallback<Void> {
    override fun onSuccess(p0: Void?) {
        when (code) {
            0, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 -> {
            }

            1, 2, 3, 4, 5, 6, 9 -> {
            }
        }
    }

    override fun onFailure(p0: ErrorInfo?) {
        when (code) {
            0, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 -> {
            }

            1, 2, 3, 4, 5, 6, 9 -> {
            }
        }
    }
}
