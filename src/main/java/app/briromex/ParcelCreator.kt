package app.briromex

import android.graphics.Bitmap
import android.media.MediaDescription
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.g
import android.support.v4.media.h
import android.support.v4.os.ResultReceiver
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.features.more.briromex.BriroMexInfo
import co.renletia.c2live.features.more.viplevel.VipLevelDef
import co.renletia.c2live.features.more.viplevel.VipLevelInfo
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.BaseUser
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.FileUploader
import co.renletia.c2live.msb.FileManager.SignInFileUploader
import co.renletia.c2live.util.DataCenter
import co.renletia.c2live.util.push.PushPayload
import coil.memory.MemoryCache
import com.google.android.exoplayer2.container.CreationTime
import com.google.android.exoplayer2.container.Mp4LocationData
import com.google.android.exoplayer2.container.XmpData
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.exoplayer2.metadata.flac.PictureFrame
import com.google.android.exoplayer2.metadata.flac.VorbisComment
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry
import ipc.ResultReceiverInterface
import ipc.ResultReceiverProxy
import ipc.ResultReceiverStub

class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {

        override fun createFromParcel(input: Parcel): Any? {
            return when (kind) {
                0 -> BriroMexInfo(
                    input.readInt(),
                    input.readLong(),
                    input.readLong(),
                    input.readInt(),
                    input.readLong())
                1 -> VipLevelDef(
                    input.readInt(),
                    input.readString(),
                    input.readDouble())
                2 -> VipLevelInfo(
                    input.readString(),
                    input.readInt(),
                    input.readLong(),
                    input.readInt(),
                    input.readInt(),
                    input.readLong(),
                    input.readLong(),
                    input.readInt() != 0,
                    input.readLong(),
                    input.readLong(),
                    input.readLong(),
                    input.readInt(),
                    input.readInt() != 0,
                    input.readString(),
                    input.readString(),
                    readCreatorList(input, VipLevelDef.CREATOR))
                3 -> BaseProfile(
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readInt(),
                    input.readString(),
                    input.readString(),
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt(),
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readString(),
                    input.readLong(),
                    input.readInt() != 0,
                    input.readInt(),
                    input.readInt(),
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt(),
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readLong(),
                    input.readInt(),
                    input.readInt(),
                    input.readString(),
                    input.readString(),
                    input.readInt() != 0
                )
                4 -> {
                    val user = BaseUser()
                    user.firstString = ""
                    user.secondString = ""
                    user.thirdString = ""
                    user.fourthString = ""
                    user.firstInt = 0
                    user.secondInt = 0
                    user.thirdInt = 0
                    user.fourthInt = 0
                    user.fifthInt = 0
                    user.firstString = input.readString()
                    user.secondString = input.readString()
                    user.thirdString = input.readString()
                    user.fourthString = input.readString()
                    user.firstInt = input.readInt()
                    user.secondInt = input.readInt()
                    user.thirdInt = input.readInt()
                    user.fourthInt = input.readInt()
                    user.fifthInt = input.readInt()
                    user
                }
                5 -> Profile(
                    BaseProfile.CREATOR.createFromParcel(input),
                    input.readInt(),
                    input.readString(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readString(),
                    input.readString(),
                    input.createStringArrayList(),
                    readParcelableList(input, Profile::class.java.classLoader) as ArrayList<Profile>?,
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readLong(),
                    input.readLong(),
                    input.readInt(),
                    input.readString(),
                    input.readInt(),
                    input.readInt() != 0,
                    input.readInt(),
                    input.readString(),
                    input.readInt(),
                    input.readString(),
                    input.readLong(),
                    input.readString(),
                    input.readLong(),
                    input.readLong(),
                    input.readInt(),
                    input.readLong(),
                    input.readInt(),
                    readCreatorList(input, GemsCashoutLevels.CREATOR),
                    input.readInt(),
                    input.readInt(),
                    input.readInt() != 0,
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readInt() != 0,
                    input.readDouble(),
                    input.readDouble(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readDouble(),
                    input.readDouble(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt() != 0,
                    input.readInt(),
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt() != 0,
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    input.readInt(),
                    readCreatorList(input, BaseProfile.CREATOR),
                    DataCenter.CREATOR.createFromParcel(input),
                    readCreatorList(input, LiveStreamInfo.CREATOR),
                    DataCenter.CREATOR.createFromParcel(input))
                6 -> CreationTime(input)
                7 -> Mp4LocationData(input)
                8 -> XmpData(input)
                9 -> DrmInitData(input)
                10 -> PushPayload(
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readInt(),
                    input.readString(),
                    input.readInt(),
                    input.readString(),
                    input.readString(),
                    input.readString(),
                    input.readString())
                11 -> MediaBrowserCompat.MediaItem(input)
                12 -> createMediaDescriptionCompatFromParcel(input)
                13 -> MediaMetadataCompat(input)
                14 -> RatingCompat(input.readInt(), input.readFloat())
                15 -> {
                    val receiver = ResultReceiver()
                    val binder = input.readStrongBinder()
                    // reading the stub field makes sure the stub class is initialised
                    ResultReceiverStub.code
                    var resultReceiver: ResultReceiverInterface? = null
                    if (binder != null) {
                        val local = binder.queryLocalInterface(ResultReceiverInterface.DESCRIPTOR)
                        if (local is ResultReceiverInterface) {
                            resultReceiver = local
                        } else {
                            val proxy = ResultReceiverProxy()
                            resultReceiver = proxy
                            proxy.remote = binder
                        }
                    }
                    receiver.a = resultReceiver
                    receiver
                }
                16 -> MemoryCache.Key(
                    input.readString()!!,
                    run {
                        val count = input.readInt()
                        val map = LinkedHashMap<String, String>(count)
                        for (i in 0 until count) {
                            val key = input.readString()!!
                            val value = input.readString()!!
                            map[key] = value
                        }
                        map
                    })
                17 -> {
                    val chatObject = LiveChatStreamObject()
                    chatObject.firstString = input.readString() ?: ""
                    chatObject.secondString = input.readString() ?: ""
                    chatObject.thirdString = input.readString() ?: ""
                    chatObject.fourthString = input.readString() ?: ""
                    chatObject.firstInt = input.readInt()
                    chatObject.secondInt = input.readInt()
                    chatObject.thirdInt = input.readInt()
                    chatObject.fifthString = input.readString() ?: ""
                    chatObject.sixthString = input.readString() ?: ""
                    chatObject.seventhString = input.readString() ?: ""
                    chatObject.fourthInt = input.readInt()
                    chatObject.eighthString = input.readString() ?: ""
                    chatObject.firstFlag = input.readByte() != 0.toByte()
                    chatObject.ninthString = input.readString() ?: ""
                    chatObject.fifthInt = input.readInt()
                    chatObject.secondFlag = input.readByte() != 0.toByte()
                    chatObject.thirdFlag = input.readByte() != 0.toByte()
                    chatObject.fourthFlag = input.readByte() != 0.toByte()
                    chatObject.sixthInt = input.readInt()
                    chatObject.seventhInt = input.readInt()
                    chatObject.floatValue = input.readFloat()
                    chatObject
                }
                18 -> FileUploader.MediaPendingObject(input)
                19 -> SignInFileUploader.MediaPendingObject(input)
                20 -> {
                    input.readInt()
                    DataCenter()
                }
                21 -> HlsTrackMetadataEntry(input)
                22 -> {
                    val text = input.readString()!!
                    AppInfoTable(input.readInt(), text)
                }
                23 -> EventMessage(input)
                24 -> PictureFrame(input)
                25 -> VorbisComment(input)
                26 -> IcyHeaders(input)
                27 -> IcyInfo(input)
                28 -> ApicFrame(input)
                else -> BinaryFrame(input)
            }
        }

        override fun newArray(size: Int): Array<out Any?> {
            return when (kind) {
                0 -> arrayOfNulls<BriroMexInfo>(size)
                1 -> arrayOfNulls<VipLevelDef>(size)
                2 -> arrayOfNulls<VipLevelInfo>(size)
                3 -> arrayOfNulls<BaseProfile>(size)
                4 -> arrayOfNulls<BaseUser>(size)
                5 -> arrayOfNulls<Profile>(size)
                6 -> arrayOfNulls<CreationTime>(size)
                7 -> arrayOfNulls<Mp4LocationData>(size)
                8 -> arrayOfNulls<XmpData>(size)
                9 -> arrayOfNulls<DrmInitData>(size)
                10 -> arrayOfNulls<PushPayload>(size)
                11 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
                12 -> arrayOfNulls<MediaDescriptionCompat>(size)
                13 -> arrayOfNulls<MediaMetadataCompat>(size)
                14 -> arrayOfNulls<RatingCompat>(size)
                15 -> arrayOfNulls<ResultReceiver>(size)
                16 -> arrayOfNulls<MemoryCache.Key>(size)
                17 -> arrayOfNulls<LiveChatStreamObject>(size)
                18 -> arrayOfNulls<FileUploader.MediaPendingObject>(size)
                19 -> arrayOfNulls<SignInFileUploader.MediaPendingObject>(size)
                20 -> arrayOfNulls<DataCenter>(size)
                21 -> arrayOfNulls<HlsTrackMetadataEntry>(size)
                22 -> arrayOfNulls<AppInfoTable>(size)
                23 -> arrayOfNulls<EventMessage>(size)
                24 -> arrayOfNulls<PictureFrame>(size)
                25 -> arrayOfNulls<VorbisComment>(size)
                26 -> arrayOfNulls<IcyHeaders>(size)
                27 -> arrayOfNulls<IcyInfo>(size)
                28 -> arrayOfNulls<ApicFrame>(size)
                else -> arrayOfNulls<BinaryFrame>(size)
            }
        }

        private fun createMediaDescriptionCompatFromParcel(input: Parcel): Any? {
            val description: MediaDescription = MediaDescription.CREATOR.createFromParcel(input) ?: return null
            val mediaId: String? = g.g(description)
            val title: CharSequence? = g.i(description)
            val subtitle: CharSequence? = g.h(description)
            val descriptionText: CharSequence? = g.c(description)
            val iconBitmap: Bitmap? = g.e(description)
            val iconUri: Uri? = g.f(description)
            var extras: Bundle? = g.d(description)
            if (extras != null) {
                android.support.v4.media.session.g.a(extras)
                // unparcels the extras so a bad parcelable is caught here
                try {
                    extras.isEmpty()
                } catch (e: BadParcelableException) {
                    extras = null
                }
            }
            val mediaUri: Uri? = extras?.getParcelable("android.support.v4.media.description.MEDIA_URI")
            var bundle: Bundle? = null
            // a media URI carried in the extras is moved out; extras that only carried it are dropped
            if (mediaUri != null) {
                if (!extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        || extras.size() != 2) {
                    extras.remove("android.support.v4.media.description.MEDIA_URI")
                    extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                    bundle = extras
                }
            } else {
                bundle = extras
            }
            val compat = MediaDescriptionCompat(mediaId, title, subtitle, descriptionText, iconBitmap, iconUri,
                bundle, mediaUri ?: h.a(description))
            compat.i = description
            return compat
        }

        private fun <T> readCreatorList(input: Parcel, creator: Parcelable.Creator<T>): ArrayList<T> {
            val count = input.readInt()
            val list = ArrayList<T>(count)
            for (i in 0 until count) {
                list.add(creator.createFromParcel(input))
            }
            return list
        }

        private fun readParcelableList(input: Parcel, loader: ClassLoader?): ArrayList<Parcelable?> {
            val count = input.readInt()
            val list = ArrayList<Parcelable?>(count)
            for (i in 0 until count) {
                list.add(input.readParcelable<Parcelable>(loader))
            }
            return list
        }
    }
