/*
 * Rebuilds several app model objects from a Parcel, choosing the type by the integer kind given at
 * construction. createFromParcel reads fields one after another in a fixed order and passes them
 * to each type's constructor or setters, so the order of reads must match the order in which the
 * object was written. Nested objects and lists are decoded inline from the same Parcel, either
 * through another CREATOR or through the two private list helpers, which read a count first.
 * newArray covers the same eleven kinds, and both methods throw IllegalArgumentException for any
 * other kind.
 */
package app.briromex

import android.os.Parcel
import android.os.Parcelable
import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.features.more.briromex.BriroMexInfo
import co.renletia.c2live.features.more.viplevel.VipLevelDef
import co.renletia.c2live.features.more.viplevel.VipLevelInfo
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.profile.model.BaseUser
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.LiveChatStreamObject
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.msb.FileManager.`FileUploader$MediaPendingObject`
import co.renletia.c2live.msb.FileManager.`SignInFileUploader$MediaPendingObject`
import co.renletia.c2live.util.DataCenter
import co.renletia.c2live.util.push.PushPayload

/**
 * The suppression covers the casts to T and Array<T>, which erasure leaves unchecked at runtime. A
 * creator whose kind does not match its T therefore fails with ClassCastException only where the
 * result is used, not here.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreator<T>(val kind: Int) : Parcelable.Creator<T> {

        /**
         * Each branch must consume exactly the values of its type. One extra or missing read
         * shifts every later field, including the fields of any enclosing object that reads from
         * the same Parcel.
         */
        override fun createFromParcel(input: Parcel): T {
            return when (kind) {
                // Five primitives are read in the order int, long, long, int, long.
                0 -> BriroMexInfo(
                    input.readInt(),
                    input.readLong(),
                    input.readLong(),
                    input.readInt(),
                    input.readLong())
                // A VipLevelDef is read as an int, a string and a double. Kind 2 reuses the same
                // layout for each list element.
                1 -> VipLevelDef(
                    input.readInt(),
                    input.readString(),
                    input.readDouble())
                // Booleans here are stored as ints, and any nonzero value counts as true. The
                // trailing list goes through readCreatorList. For example, a count of 2 is
                // followed by two int, string, double triples.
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
                // Thirty values in a fixed order. Booleans are again int-encoded, so each one
                // occupies a full int slot in the Parcel.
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
                // Four strings are read, then five ints, in that order. The earlier default
                // assignments are replaced by the values that are read.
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
                // The first argument delegates to BaseProfile.CREATOR, which consumes the embedded
                // base profile from the same stream. Its block must come before the fields that
                // belong to Profile itself. The nested profile list is read element by element
                // with readParcelable using Profile's class loader, while the other lists use
                // fixed creators. DataCenter is decoded twice, once before and once after the
                // LiveStreamInfo list.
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
                    readCreatorList(input, LiveStreamInfo.CREATOR) as ArrayList<LiveStreamInfo>,
                    DataCenter.CREATOR.createFromParcel(input))
                // Fifteen values are read: eight strings, an int, a string, an int, then four
                // strings. Only the ninth and eleventh values are ints.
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
                // Each string read that returns null is replaced by an empty string, so these
                // fields never receive null from the Parcel. Booleans in this kind are read as
                // single bytes, not ints, and the record ends with a float.
                17 -> {
                    val chatObject = LiveChatStreamObject()
                    chatObject.key = input.readString() ?: ""
                    chatObject.userId = input.readString() ?: ""
                    chatObject.userName = input.readString() ?: ""
                    chatObject.userPhoto = input.readString() ?: ""
                    chatObject.vipLevel = input.readInt()
                    chatObject.badge = input.readInt()
                    chatObject.briroMex = input.readInt()
                    chatObject.userKey = input.readString() ?: ""
                    chatObject.displayName = input.readString() ?: ""
                    chatObject.photoUrl = input.readString() ?: ""
                    chatObject.type = input.readInt()
                    chatObject.message = input.readString() ?: ""
                    // Any nonzero byte is treated as true.
                    chatObject.flagged = input.readByte() != 0.toByte()
                    chatObject.extraInfo = input.readString() ?: ""
                    chatObject.sortOrder = input.readInt()
                    chatObject.banned = input.readByte() != 0.toByte()
                    chatObject.followed = input.readByte() != 0.toByte()
                    chatObject.hasVipLevel = input.readByte() != 0.toByte()
                    chatObject.battleRole = input.readInt()
                    chatObject.highlightColor = input.readInt()
                    chatObject.highlightAlpha = input.readFloat()
                    chatObject
                }
                // These two types decode themselves through a constructor that takes the Parcel,
                // so their field order is defined inside those classes.
                18 -> `FileUploader$MediaPendingObject`(input)
                19 -> `SignInFileUploader$MediaPendingObject`(input)
                // One int is read and discarded, which keeps the Parcel position aligned with what
                // was written. The result is a newly constructed DataCenter whose state does not
                // depend on that int.
                20 -> {
                    input.readInt()
                    DataCenter()
                }
                else -> throw IllegalArgumentException("ParcelCreator: unknown kind $kind")
            } as T
        }

        /**
         * The element types must match the kinds in createFromParcel. Each returned array holds
         * only nulls and is cast to Array<T> without a runtime check.
         */
        override fun newArray(size: Int): Array<T> {
            return when (kind) {
                0 -> arrayOfNulls<BriroMexInfo>(size)
                1 -> arrayOfNulls<VipLevelDef>(size)
                2 -> arrayOfNulls<VipLevelInfo>(size)
                3 -> arrayOfNulls<BaseProfile>(size)
                4 -> arrayOfNulls<BaseUser>(size)
                5 -> arrayOfNulls<Profile>(size)
                10 -> arrayOfNulls<PushPayload>(size)
                17 -> arrayOfNulls<LiveChatStreamObject>(size)
                18 -> arrayOfNulls<`FileUploader$MediaPendingObject`>(size)
                19 -> arrayOfNulls<`SignInFileUploader$MediaPendingObject`>(size)
                20 -> arrayOfNulls<DataCenter>(size)
                else -> throw IllegalArgumentException("ParcelCreator: unknown kind $kind")
            } as Array<T>
        }

        /**
         * Reads an int count, then calls the given creator that many times in sequence. For
         * example, a count of 3 yields three createFromParcel calls, each continuing from where
         * the previous one stopped. A count of 0 returns an empty list. A negative count makes the
         * ArrayList constructor throw IllegalArgumentException.
         */
        private fun <T> readCreatorList(input: Parcel, creator: Parcelable.Creator<T>): ArrayList<T> {
            val count = input.readInt()
            val list = ArrayList<T>(count)
            for (i in 0 until count) {
                list.add(creator.createFromParcel(input))
            }
            return list
        }

        /**
         * Uses the same count-prefixed layout as readCreatorList, but each element carries its own
         * type information and is resolved through the given loader. Entries may be null, which is
         * why the list allows nullable Parcelable values.
         */
        private fun readParcelableList(input: Parcel, loader: ClassLoader?): ArrayList<Parcelable?> {
            val count = input.readInt()
            val list = ArrayList<Parcelable?>(count)
            for (i in 0 until count) {
                list.add(input.readParcelable<Parcelable>(loader))
            }
            return list
        }
    }
