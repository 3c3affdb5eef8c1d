/*
 * Packs many unrelated one-argument callbacks into a single Function1. The integer tag picks a
 * branch, the two stored fields supply its fixed arguments, and the invoke argument p1 supplies
 * the third. Most branches cast the three values to that branch's types and forward them to one
 * static helper, returning its result; tags 0 and 11 do their own work and return Unit. Each tag
 * must be paired with arguments of the types its branch casts to, because a mismatched value, or a
 * null for a non-null cast, throws when invoke runs.
 */
package util.callbacks

import android.os.Bundle
import android.os.Parcel
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.serialization.a
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.fragment.app.j
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.r
import androidx.navigation.compose.x
import androidx.savedstate.serialization.SavedStateConfiguration
import app.lambdas.MultiCaseLambda
import app.profilephoto.PhotoEditCallback
import co.renletia.c2live.livestream1.viewer.ViewerStatsCallback
import co.renletia.c2live.util.ActionWrapper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.integrity.e_2
import com.google.android.play.core.integrity.k
import com.google.android.play.core.integrity.n
import com.google.android.play.integrity.internal.aq
import com.google.android.play.integrity.internal.t
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
import util.tasks.EndActionTask

/**
 * A Function1 that dispatches invoke() calls for multiple different call patterns.
 */
class CallbackDispatcher(
    @JvmField val tag: Int,
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?
) : Function1<Any?, Any?> {
    /**
     * invoke never changes the instance; only the fields fixed at construction and p1 reach the
     * branches, so one instance can be invoked again with other p1 values.
     */
    override fun invoke(p1: Any?): Any? {
        when (tag) {
            0 -> {
                // Tag 0 ignores p1 and asks the LoadingState's handler to remove the EndActionTask
                // held in arg1.
                val state = arg0 as LoadingState
                val task = arg1 as EndActionTask
                state.handler.removeCallbacks(task)
                return Unit
            }
            1 -> {
                // Tags 1 to 10 and 12 differ only in the helper called and the casts; nullable
                // casts such as Throwable? and ClassLoader? accept null, and the others do not.
                return Recomposer.c(
                    arg0 as Recomposer,
                    arg1 as Throwable?,
                    p1 as Throwable?
                )
            }
            2 -> {
                return Recomposer.f(
                    arg0 as ControlledComposition,
                    arg1 as MutableScatterSet<Any>,
                    p1
                )
            }
            3 -> {
                return Operations.a(
                    arg0 as Operations,
                    arg1 as String,
                    p1
                )
            }
            4 -> {
                return `SnapshotStateList$Companion$CREATOR$1`.a(
                    arg0 as Parcel,
                    arg1 as ClassLoader?,
                    p1 as Int?
                )
            }
            5 -> {
                return FontFamilyResolverImpl.a(
                    arg0 as FontFamilyResolverImpl,
                    arg1 as TypefaceRequest,
                    p1 as Function1<Any?, Any?>
                )
            }
            6 -> {
                return TypefaceRequestCache.a(
                    arg0 as TypefaceRequestCache,
                    arg1 as TypefaceRequest,
                    p1 as TypefaceResult
                )
            }
            7 -> {
                return EditProcessor.a(
                    arg0 as EditCommand,
                    arg1 as EditProcessor,
                    p1 as EditCommand
                )
            }
            8 -> {
                return NavController.c(
                    arg0 as NavDestination,
                    arg1 as NavController,
                    p1 as NavOptionsBuilder
                )
            }
            9 -> {
                return r(
                    arg0 as State<*>,
                    arg1 as ComposeNavigator,
                    p1 as DisposableEffectScope
                )
            }
            10 -> {
                return x(
                    arg0 as NavHostController,
                    arg1 as LifecycleOwner,
                    p1 as DisposableEffectScope
                )
            }
            11 -> {
                // Tag 11 starts an asynchronous request from the object in p1 and returns Unit
                // without waiting for it; arg0 is wrapped for the success path and arg1 for the
                // failure path.
                val viewerStats = arg0 as ViewerStatsCallback
                val callback = arg1 as PhotoEditCallback
                val tokenProvider = p1 as k
                // A null result from aq.h() aborts the call with a NullPointerException carrying
                // the message "Null verdictOptOut", before anything is built or posted.
                val optOut = aq.h() ?: throw NullPointerException("Null verdictOptOut")
                val request = n(optOut)
                val requestId = tokenProvider.a
                val sessionId = tokenProvider.b
                val integrity = tokenProvider.c.a
                // Logs the call with sessionId filled into the format string, before the request
                // is built.
                integrity.a.b("requestExpressIntegrityToken(%s)", sessionId)
                // The same TaskCompletionSource is passed twice to e_2 and again to t. Its task is
                // what the listeners below attach to, so they run once that source is completed or
                // failed.
                val source = TaskCompletionSource<Any?>()
                val tokenRequest = e_2(integrity, source, request, requestId, sessionId, source)
                val service = integrity.e
                service.a().post(t(service, source, source, tokenRequest))
                val task = source.task
                // Listeners are attached after the post; a Task from TaskCompletionSource still
                // calls listeners that are added after it has already completed.
                task.addOnSuccessListener(j(MultiCaseLambda(viewerStats, 13), 14))
                    .addOnFailureListener(ActionWrapper(callback, 1))
                return Unit
            }
            12 -> {
                return a(
                    arg0 as P3.b_2,
                    arg1 as SavedStateConfiguration,
                    p1 as Bundle
                )
            }
            else -> {
                // Every tag outside 0 to 12, negative ones included, lands here, and arg1 and p1
                // pass through without a cast.
                return `SequencesKt___SequencesKt$minus$1`.a(
                    arg0 as Ref.BooleanRef,
                    arg1,
                    p1
                )
            }
        }
    }
}
