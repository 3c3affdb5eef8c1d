/*
 * Packages one of two deferred calls as a Runnable, so the call runs when run is invoked rather
 * than when the object is built. The constructor fixes which call through kind and stores its
 * parameters in tag and four untyped slots, which run casts back to their types. Form 0 passes a
 * URL, a result holder, a tag, a lock and its condition to OidcSecurityUtil.a. Form 1 passes a
 * work manager, a name, an operation, a callback and a work request to WorkerUpdater.a.
 */
package app.task

import androidx.work.WorkRequest
import androidx.work.impl.OperationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import com.facebook.internal.security.OidcSecurityUtil
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

class DispatchTask : Runnable {
    /**
     * Set only by the constructors, to 0 or 1, and run sends any value other than 0 to the
     * WorkerUpdater branch.
     */
    val kind: Int
    /**
     * Shared by both forms: it holds the tag for the URL call and the name for the work call.
     */
    val tag: String
    val firstArg: Any
    val secondArg: Any
    val thirdArg: Any
    val fourthArg: Any

    constructor(url: URL, resultRef: Ref.ObjectRef<*>, tag: String, lock: ReentrantLock, condition: Condition) {
        kind = 0
        this.firstArg = url
        this.secondArg = resultRef
        this.tag = tag
        this.thirdArg = lock
        this.fourthArg = condition
    }

    constructor(workManager: WorkManagerImpl, name: String, operation: OperationImpl, callback: Function0<*>, workRequest: WorkRequest) {
        kind = 1
        this.firstArg = workManager
        this.tag = name
        this.secondArg = operation
        this.thirdArg = callback
        this.fourthArg = workRequest
    }

    /**
     * Each cast matches the slot order used by the constructor that set kind. The fields are vals,
     * so that pairing cannot change after construction.
     */
    override fun run() {
        if (kind == 0) {
            val url = firstArg as URL
            val resultRef = secondArg as Ref.ObjectRef<*>
            val lock = thirdArg as ReentrantLock
            val condition = fourthArg as Condition
            OidcSecurityUtil.a(url, resultRef, tag, lock, condition)
        } else {
            val workManager = firstArg as WorkManagerImpl
            val operation = secondArg as OperationImpl
            val callback = thirdArg as Function0<*>
            val workRequest = fourthArg as WorkRequest
            WorkerUpdater.a(workManager, tag, operation, callback, workRequest)
        }
    }
}
