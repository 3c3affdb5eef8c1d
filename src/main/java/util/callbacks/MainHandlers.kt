package util.callbacks

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Global constant and main-looper Handler helpers.
 */
object MainHandlers {
    const val ZERO: Int = 0

    init {
        // The main-looper wrapper is built eagerly and not kept; a failure is ignored.
        try { LoadingState(createAsyncHandler(Looper.getMainLooper())) } catch (_: Throwable) { }
    }

    @Volatile private var choreographer: Choreographer? = null

    fun createAsyncHandler(looper: Looper): Handler {
        val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, looper) as Handler
    }
}
