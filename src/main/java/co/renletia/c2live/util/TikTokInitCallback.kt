package co.renletia.c2live.util

import android.util.Log
import com.tiktok.TikTokBusinessSdk

/** Reports the TikTok Business SDK start-up result (BaseApp.onCreate). */
class TikTokInitCallback : TikTokBusinessSdk.TTInitCallback {
    override fun success() {
        Log.d("TikTok", "init success")
    }

    override fun fail(code: Int, msg: String?) {
        Log.w("TikTok", "init failed $code $msg")
    }
}
