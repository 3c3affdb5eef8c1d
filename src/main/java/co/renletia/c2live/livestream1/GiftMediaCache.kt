package co.renletia.c2live.livestream1

import android.content.Context
import android.net.Uri

import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.UserSession

import com.google.android.exoplayer2.A_2
import com.google.android.exoplayer2.N_2
import com.google.android.exoplayer2.P_2
import com.google.android.exoplayer2.Q_2
import com.google.android.exoplayer2.S
import com.google.android.exoplayer2.T_2
import com.google.android.exoplayer2.U_2
import com.google.android.exoplayer2.V_2
import com.google.android.exoplayer2.Z_2
import com.google.android.exoplayer2.b0_2
import com.google.common.collect.ImmutableList

import java.io.File
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GiftMediaCache {
    var player: A_2 ?= null
    var cacheFactory : T2.c_2 ?= null

    val maxCacheBytes: Long = 300L * 1024 * 1024
    // Cache instance
    var cache : T2.a_2?= null


    constructor(){
        w2.n()
    }

    @Synchronized fun getCache(context: Context): T2.a_2 {
        // Set the cache
        if(UserSession.getInstance().session.giftCache == null) {
            cache = T2.u(
                File(context.getCacheDir(), "giftMedia"),
                T2.r(maxCacheBytes),
                V1.b_2(context)
            )
            UserSession.getInstance().session.giftCache = cache
        }
        return UserSession.getInstance().session.giftCache!!
    }

    suspend fun download(downloadUrl : String) {
        withContext(Dispatchers.IO, LiveStreamGiftVideoPlayerDownloadClosure2(downloadUrl, this))
    }

    fun playUrl(context: Context, url : String) {

        val uri = Uri.parse(url);
        val clippingBuilder = N_2()
        val config = Q_2()
        val streamKeys: List<Nothing> = Collections.emptyList()
        val requestMetadata = V_2.c
        val customCacheKey : String = uri.toString()
        U2.b_2.l(config.b == null || config.a != null)

        val item = U_2(
            uri,
            null,
            if (config.a != null) S(config) else null,
            null,
            streamKeys,
            customCacheKey,
            ImmutableList.of(),
            null)
        val music = Z_2(
            "",
            P_2(clippingBuilder),
            item,
            T_2(
                -9223372036854775807L,
                -9223372036854775807L,
                -9223372036854775807L,
                -3.4028235E38f,
                -3.4028235E38f
            ),
            b0_2.M,
            requestMetadata
        )

        val cacheDataSourceFactory = cacheFactory!!

        val extractorsFactory = Y1.i()
        val extractorFactory = com.google.firebase.crashlytics.internal.a_2(extractorsFactory, 8)
        val drmLock = Any()
        val loadErrorHandlingPolicy = S2.w_2()
        // DRM session manager for the item, only when it declares a DRM configuration
        val drmConfiguration = music.b!!.c
        val drmSessionManager: X1.n = if (drmConfiguration != null && U2.H_2.a >= 18) {
            synchronized(drmLock) {
                (if (!drmConfiguration.equals(null)) B2.p.t(drmConfiguration) else null)!!
            }
        } else {
            X1.n.a
        }

        val mediaSource = w2.T_2(music,
            cacheDataSourceFactory,
            extractorFactory,
            drmSessionManager,
            loadErrorHandlingPolicy,
            1024 * 1024
        )

        try {
            player?.X(1f)
            player?.let {
                it.e0()
                val sources = listOf(mediaSource)
                it.e0()
                it.S(sources, true)
            }
            player?.M()
            player?.U( true)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    fun release(){
        stopPlayback()
        try {
            player?.N()
        } catch (e : Throwable) {
            e.printStackTrace()
        } finally {
            player = null
        }
        try {
            (UserSession.getInstance().session.giftCache as T2.u?)?.j()
        } catch (e : Exception) {
            e.printStackTrace()
        } finally {
            UserSession.getInstance().session.giftCache = null
        }
    }
    fun init(context: BaseApp) {
        if(player != null) return;
        try {
            cache = getCache(context)
            cacheFactory = T2.c_2()
                .apply {
                    a = cache!!
                    e = D3.b_2()
                    f = 2
                }
            player = com.google.android.exoplayer2.p(context).a()
            player!!.u_2.f.a(ClickListener());
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
    fun stopPlayback() {
        try {
            player?.U( false)
            player?.Y()
            (player as c2.d?)?.b()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
