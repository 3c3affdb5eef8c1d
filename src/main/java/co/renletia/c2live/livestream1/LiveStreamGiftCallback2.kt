/*
 * Handles the server reply to a sent gift. It builds a gift from the reply's "gift" JSON, copies
 * in the animation and audio files of the stored gift with the same id, and inserts valid results
 * into the shared lists of LiveStreamGiftStore. If replacedGift is null, only the listener is
 * called. Otherwise the gift's chat message is prepended to the service's chat list, gem counters
 * may be credited, and the battle listener is asked to swap the sent gift. Errors change nothing.
 */
package co.renletia.c2live.livestream1

import callback.ActionCallback
import app.listeners.ResponseCallback
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamInfo
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

class LiveStreamGiftCallback2 : ResponseCallback {
    /**
     * replacedGift decides what happens after a valid reply: null means only the listener runs.
     * Non-null means the chat, gem and swap updates run, and its isValid chooses what swapGift
     * receives.
     */
    constructor(fromSelf: Boolean, baseGift: LiveStreamGift, senderId: String, service: LiveStreamService, replacedGift: LiveStreamGift?, listener: ActionCallback?) {
        this.fromSelf = fromSelf
        this.baseGift = baseGift
        this.senderId = senderId
        this.service = service
        this.replacedGift = replacedGift
        this.listener = listener
    }

    val baseGift: LiveStreamGift
    val fromSelf: Boolean
    val listener: ActionCallback?
    val replacedGift: LiveStreamGift?
    val senderId: String
    /**
     * This service supplies the stream info, profile, chat list and battle listener that this
     * callback changes.
     */
    val service: LiveStreamService

    /**
     * The error body is cast but never read. Nothing is updated, and the listener is not called on
     * failure.
     */
    override fun onError(raw: Any?, code: Int, message: String?) { val response = raw as JSONObject?
        // Failures are ignored.
    }

    override fun onSuccess(raw: Any?) { val result = raw as JSONObject?
        val jsonResult: JSONObject? = result
        // On the local sender's path, only a plain gift (gp_item null) is parsed. With no gift
        // object, or with gp_item set, bonusGift stays a freshly constructed gift.
        if (this.fromSelf) {
            val bonusGift: LiveStreamGift = LiveStreamGift()
            val giftJson: JSONObject? = jsonResult?.optJSONObject("gift")
            if (giftJson != null && giftJson.isNull("gp_item")) {
                bonusGift.fromJson(giftJson)
                // The chat entry is copied from the sent gift before sendGiftMessage runs. The
                // receiver is taken from the sent gift, not from the reply.
                bonusGift.chatStream.copyFrom(this.baseGift.chatStream)
                bonusGift.sendGiftMessage(this.baseGift.chatStream, this.senderId)
                bonusGift.receiverUserId = this.baseGift.receiverUserId
            }
            val liveStreamHelper: LiveStreamGiftStore = LiveStreamService.getLiveStreamHelper()
            val streamProfile2: Profile = this.service.profile
            // The stored gift with the same id supplies the media files, which are appended to the
            // lists rather than replacing them.
            val resultMap: LiveStreamGift? = liveStreamHelper.findGiftById(bonusGift.id)
            if (resultMap != null) {
                val iterator = resultMap.animationFiles.iterator()
                while (iterator.hasNext()) {
                    bonusGift.animationFiles.add(iterator.next())
                }
                val iterator2 = resultMap.audioAndroidFiles.iterator()
                while (iterator2.hasNext()) {
                    bonusGift.audioAndroidFiles.add(iterator2.next())
                }
            }
            if (bonusGift.isValidWithReceiver()) {
                // Every valid gift goes into the main gifts list. It also joins specialGifts (when
                // this stream is the first battle side) or bonusGifts, but only when its gender is
                // 1 and the local user is male, or 2 and female.
                LiveStreamGiftStore.insertGiftSorted(bonusGift, LiveStreamService.getLiveStreamHelper().gifts)
                if (bonusGift.gender == 1 && streamProfile2.user.isMale || bonusGift.gender == 2 && streamProfile2.user.isFemale) {
                    if (this.service.streamInfo.isBattleFirst()) {
                        LiveStreamGiftStore.insertGiftSorted(bonusGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                    } else {
                        LiveStreamGiftStore.insertGiftSorted(bonusGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                    }
                }
                if (this.replacedGift == null) {
                    val listener: ActionCallback? = this.listener
                    if (listener != null) {
                        listener.invoke()
                    }
                } else {
                    // When the replaced gift is valid, its winnerInfo supplies the gem amount
                    // credited below.
                    val gift3 = this.replacedGift.winnerInfo
                    val service: LiveStreamService = this.service
                    // Gems go to the battle host when this stream is the first side and the host
                    // received the gift, or to the guest when this stream is the opponent side and
                    // the guest received it. Both cases also require the reply gift to carry the
                    // sent gift's id.
                    if (service.streamInfo.isBattleFirst() && bonusGift.receiverUserId == service.streamInfo.battle.hostProfile.user.userId) {
                        val streamProfile: Profile = service.streamInfo.battle.hostProfile
                        if (this.baseGift.id == bonusGift.id) {
                            // Example: if the replaced gift is valid with winnerInfo.gems 50, then
                            // lastUpdated, the profile's gems and the stream's gems each rise by
                            // 50. If it is invalid and the reply gift has 30 gems, they each rise
                            // by 30.
                            val gems: Long = if (this.replacedGift.isValid) gift3.gems else bonusGift.gems
                            streamProfile.lastUpdated += gems
                            streamProfile.gems += gems
                            val streamInfo: LiveStreamInfo = service.streamInfo
                            streamInfo.gems += gems
                            // The formatted text is recomputed from the new total, so the shown
                            // number matches the stored one.
                            streamInfo.setGemsFormatted(CommonUtils.formatCountLong(streamInfo.gems))
                            // The local wallet grows only when the local user is the receiver.
                            if (streamProfile2.user.userId == bonusGift.receiverUserId) {
                                streamProfile2.walletGems += gems
                            }
                            // The receiver's lastUpdated, not its gems total, is sent along with
                            // its user id.
                            service.sendGemCount(streamProfile.lastUpdated, streamProfile.user.userId)
                            val inBattleListener: LiveStreamCallback2? = service.battleListener
                            if (inBattleListener != null) {
                                inBattleListener.setMessage(streamProfile.user.userId)
                            }
                        }
                    } else if (service.streamInfo.isBattleOpponent() && bonusGift.receiverUserId == service.streamInfo.battle.guestProfile.user.userId) {
                        val streamProfile3: Profile = service.streamInfo.battle.guestProfile
                        if (this.baseGift.id == bonusGift.id) {
                            val gems2: Long = if (this.replacedGift.isValid) gift3.gems else bonusGift.gems
                            streamProfile3.lastUpdated += gems2
                            streamProfile3.gems += gems2
                            val streamInfo2: LiveStreamInfo = service.streamInfo
                            streamInfo2.gems += gems2
                            streamInfo2.setGemsFormatted(CommonUtils.formatCountLong(streamInfo2.gems))
                            if (streamProfile2.user.userId == bonusGift.receiverUserId) {
                                streamProfile2.walletGems += gems2
                            }
                            service.sendGemCount(streamProfile3.lastUpdated, streamProfile3.user.userId)
                            val inBattleListener2: LiveStreamCallback2? = service.battleListener
                            if (inBattleListener2 != null) {
                                inBattleListener2.setMessage(streamProfile3.user.userId)
                            }
                        }
                    }
                    // The message is inserted at index 0, so the newest gift comes first. This
                    // runs even when no gems were credited above.
                    service.chatMessages.add(0, bonusGift.chatStream)
                    // swapGift receives the replaced gift if it is valid, and a fresh empty gift
                    // otherwise.
                    if (this.replacedGift.isValid) {
                        val inBattleListener3: LiveStreamCallback2? = service.battleListener
                        if (inBattleListener3 != null) {
                            inBattleListener3.swapGift(this.baseGift, this.replacedGift)
                        }
                    } else {
                        val inBattleListener4: LiveStreamCallback2? = service.battleListener
                        if (inBattleListener4 != null) {
                            inBattleListener4.swapGift(this.baseGift, LiveStreamGift())
                        }
                    }
                }
            }
        } else {
            // For other senders, a gift without gp_item is parsed as on the local path. One with
            // gp_item becomes a LiveStreamSpecialGift built from the JSON, whose chat message is
            // set from the first-side flag and from whether the chat's user is the local user on
            // that side.
            var gift2: LiveStreamGift = LiveStreamGift()
            val giftJson: JSONObject? = jsonResult?.optJSONObject("gift")
            if (giftJson != null) {
                if (giftJson.isNull("gp_item")) {
                    gift2.fromJson(giftJson)
                    gift2.chatStream.copyFrom(this.baseGift.chatStream)
                    gift2.sendGiftMessage(this.baseGift.chatStream, this.senderId)
                    gift2.receiverUserId = this.baseGift.receiverUserId
                } else {
                    val gift = LiveStreamSpecialGift(giftJson)
                    gift2 = gift
                    gift2.chatStream.copyFrom(this.baseGift.chatStream)
                    gift.setChatMessage(gift, this.service.streamInfo.isBattleFirst(), this.service.streamInfo.isBattleFirst() && gift2.chatStream.userId == this.service.profile.user.userId, this.senderId)
                }
            }
            val liveStreamHelper2: LiveStreamGiftStore = LiveStreamService.getLiveStreamHelper()
            val chatStreams = this.service.chatMessages
            val streamProfile: Profile = this.service.profile
            val resultMap: LiveStreamGift? = liveStreamHelper2.findGiftById(gift2.id)
            if (resultMap != null) {
                val iterator3 = resultMap.animationFiles.iterator()
                while (iterator3.hasNext()) {
                    gift2.animationFiles.add(iterator3.next())
                }
                val iterator4 = resultMap.audioAndroidFiles.iterator()
                while (iterator4.hasNext()) {
                    gift2.audioAndroidFiles.add(iterator4.next())
                }
            }
            // A valid special gift goes into the gifts list and, on a gender match, into
            // giftCategories or tabs, cast to gift lists. A valid plain gift goes into
            // specialGifts or bonusGifts, as on the local path.
            if (gift2 is LiveStreamSpecialGift && gift2.isValid) {
                LiveStreamGiftStore.insertGiftSorted(gift2, LiveStreamService.getLiveStreamHelper().gifts)
                if (gift2.gender == 1 && streamProfile.user.isMale || gift2.gender == 2 && streamProfile.user.isFemale) {
                    if (this.service.streamInfo.isBattleFirst()) {
                        LiveStreamGiftStore.insertGiftSorted(gift2, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                    } else {
                        LiveStreamGiftStore.insertGiftSorted(gift2, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                    }
                }
            } else if (gift2.isValid) {
                LiveStreamGiftStore.insertGiftSorted(gift2, LiveStreamService.getLiveStreamHelper().gifts)
                if (gift2.gender == 1 && streamProfile.user.isMale || gift2.gender == 2 && streamProfile.user.isFemale) {
                    if (this.service.streamInfo.isBattleFirst()) {
                        LiveStreamGiftStore.insertGiftSorted(gift2, LiveStreamService.getLiveStreamHelper().specialGifts)
                    } else {
                        LiveStreamGiftStore.insertGiftSorted(gift2, LiveStreamService.getLiveStreamHelper().bonusGifts)
                    }
                }
            }
            // This passes whenever gift2.isValid, whether the gift is special or plain.
            if (gift2 is LiveStreamSpecialGift && gift2.isValid || gift2.isValid) {
                if (this.replacedGift == null) {
                    val listener: ActionCallback? = this.listener
                    if (listener != null) {
                        listener.invoke()
                    }
                } else if (gift2.receiverUserId == this.service.streamInfo.publisher.user.userId) {
                    chatStreams.add(0, gift2.chatStream)
                    val streamInfo3: LiveStreamInfo = this.service.streamInfo
                    streamInfo3.gems += gift2.gems
                    streamInfo3.setGemsFormatted(CommonUtils.formatCountLong(streamInfo3.gems))
                    if (streamProfile.user.userId == gift2.receiverUserId) {
                        streamProfile.walletGems += gift2.gems
                    }
                    if (this.replacedGift.isValid) {
                        val inBattleListener5: LiveStreamCallback2? = this.service.battleListener
                        if (inBattleListener5 != null) {
                            inBattleListener5.swapGift(this.baseGift, this.replacedGift)
                        }
                    } else {
                        val inBattleListener6: LiveStreamCallback2? = this.service.battleListener
                        if (inBattleListener6 != null) {
                            inBattleListener6.swapGift(this.baseGift, LiveStreamGift())
                        }
                    }
                } else {
                    // Otherwise the receiver is looked up in the cross-channel relay, where -1
                    // means not found. Both outcomes prepend the message and swap the same way,
                    // and the local wallet is credited when the local user is the receiver.
                    val h: Int = this.service.streamInfo.crossChannelMediaRelay.findIndexByUserId(gift2.receiverUserId)
                    if (streamProfile.user.userId == gift2.receiverUserId) {
                        streamProfile.walletGems += gift2.gems
                    }
                    if (h > -1) {
                        chatStreams.add(0, gift2.chatStream)
                        if (this.replacedGift.isValid) {
                            val inBattleListener7: LiveStreamCallback2? = this.service.battleListener
                            if (inBattleListener7 != null) {
                                inBattleListener7.swapGift(this.baseGift, this.replacedGift)
                            }
                        } else {
                            val inBattleListener8: LiveStreamCallback2? = this.service.battleListener
                            if (inBattleListener8 != null) {
                                inBattleListener8.swapGift(this.baseGift, LiveStreamGift())
                            }
                        }
                    } else {
                        chatStreams.add(0, gift2.chatStream)
                        if (this.replacedGift.isValid) {
                            val inBattleListener9: LiveStreamCallback2? = this.service.battleListener
                            if (inBattleListener9 != null) {
                                inBattleListener9.swapGift(this.baseGift, this.replacedGift)
                            }
                        } else {
                            val inBattleListener10: LiveStreamCallback2? = this.service.battleListener
                            if (inBattleListener10 != null) {
                                inBattleListener10.swapGift(this.baseGift, LiveStreamGift())
                            }
                        }
                    }
                }
            }
        }
    }
}
