/*
 * Turns the server's reply to a gift request into a gift object and folds it into the live
 * stream's shared state. The constructor's type picks one of five branches. Each branch rebuilds
 * the gift from the response's "gift" object, takes the chat stream and receiver from the sent
 * gift, and files the result into lists held by LiveStreamService.getLiveStreamHelper(). Valid
 * gifts go to the front of service.chatMessages, credit profile.walletGems when the viewer is the
 * receiver, and reach service.battleListener through showGift, replaceGift or swapGift. Type 0
 * handles only regular gifts and credits battle tallies, while the other branches also accept
 * special gifts and credit the publisher's counter.
 */
package co.renletia.c2live.livestream1

import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject
import app.listeners.ResponseCallback

/**
 * gift is the locally built gift that was sent. Its chat stream and receiver id are copied onto
 * the rebuilt gift, and its id is compared with the id the server returns. type selects the branch
 * in onSuccess: 0, 1, 2 and 3 are matched explicitly, and every other value falls through to else.
 * streamId is only passed on to the chat message builders.
 */
class LiveStreamGiftCallback(val gift: LiveStreamGift, val streamId: String, val service: LiveStreamService, val type: Int) : ResponseCallback {
    /**
     * Every branch keeps the same order: parse, validate, store in the helper's lists, then update
     * chat, counters and the listener. Storage therefore always happens before the gift is
     * reported anywhere.
     */
    override fun onSuccess(response: Any?) {
        when (type) {
            0 -> {
                // The cast accepts null, which gives a null json and so leaves a default
                // LiveStreamGift. Any other non-JSONObject response throws ClassCastException
                // before any state changes.
                val json = response as JSONObject?
                val mainGift = LiveStreamGift()
                // optJSONObject returns null when "gift" is missing or is not an object, and that
                // leads to the same default-gift outcome.
                val giftObj = json?.optJSONObject("gift")
                val initialGift = gift
                // Only regular gifts (without "gp_item") are filled from the response here
                if (giftObj != null && giftObj.isNull("gp_item")) {
                    // Server fields are read first. The chat stream, chat message and receiver id
                    // are then laid over them from the sent gift, so the receiver set last always
                    // comes from the local gift rather than the response.
                    mainGift.fromJson(giftObj)
                    mainGift.chatStream.copyFrom(initialGift.chatStream)
                    mainGift.sendGiftMessage(initialGift.chatStream, streamId)
                    mainGift.setReceiverUserId(initialGift.receiverUserId)
                }
                // isValidWithReceiver gates everything below. Whatever it returns for a default
                // gift decides whether an unparsed response has any effect at all.
                if (mainGift.isValidWithReceiver()) {
                    // profile is the viewer's own profile; its gender flags, user id and wallet
                    // are all read or changed below.
                    val profile = service.profile

                    // Every valid gift goes into helper.gifts. The same object goes into one more
                    // list only when its gender code matches the viewer. Example: gender 1 with a
                    // male viewer goes to specialGifts while isBattleFirst() is true, and to
                    // bonusGifts otherwise. Gender 2 with a male viewer, or any other code, stays
                    // in gifts only.
                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    }

                    // The receiver is matched against the host's user id when isBattleFirst(), or
                    // against the guest's when isBattleOpponent(). A receiver matching neither
                    // side gets no tally change, but the gift still reaches chat below.
                    if (service.streamInfo.isBattleFirst() && mainGift.receiverUserId == service.streamInfo.battle.hostProfile.user.userId) {
                        val streamInfo = service.streamInfo
                        val battleHost = streamInfo.battle.hostProfile
                        // The tallies move only when the server echoes the id of the gift that was
                        // sent. Example: a host with lastUpdated 120 and gems 500 who receives a
                        // 30-gem gift ends with lastUpdated 150 and gems 530, and sendGemCount
                        // receives 150 with the host's user id.
                        if (initialGift.id == mainGift.id) {
                            battleHost.lastUpdated += mainGift.gems
                            battleHost.gems += mainGift.gems
                            // streamInfo.gems rises by the same amount whichever battle side
                            // receives the gift.
                            streamInfo.gems += mainGift.gems
                            if (profile.user.userId == mainGift.receiverUserId) {
                                // The wallet grows only when the viewer is the receiver.
                                profile.walletGems += mainGift.gems
                            }
                            service.sendGemCount(battleHost.lastUpdated, battleHost.user.userId)
                        }
                    } else if (service.streamInfo.isBattleOpponent() && mainGift.receiverUserId == service.streamInfo.battle.guestProfile.user.userId) {
                        val streamInfo = service.streamInfo
                        val battleOpponent = streamInfo.battle.guestProfile
                        // Same arithmetic as the host branch, applied to guestProfile.
                        if (initialGift.id == mainGift.id) {
                            battleOpponent.lastUpdated += mainGift.gems
                            battleOpponent.gems += mainGift.gems
                            streamInfo.gems += mainGift.gems
                            if (profile.user.userId == mainGift.receiverUserId) {
                                profile.walletGems += mainGift.gems
                            }
                            // lastUpdated is read after the increment, so the guest's new running
                            // total is what gets sent.
                            service.sendGemCount(battleOpponent.lastUpdated, battleOpponent.user.userId)
                        }
                    }
                    // Index 0 keeps the newest message first. This and the listener call run for
                    // every valid gift, whether or not a battle tally changed.
                    service.chatMessages.add(0, mainGift.chatStream)
                    if (service.battleListener != null) {
                        // When battleListener is null, the gift is still stored and added to chat,
                        // but no listener call is made.
                        service.battleListener?.showGift(mainGift)
                    }
                }
            }
            1 -> {
                // Types 1, 2, 3 and else all begin with the same three-way parse.
                val json = response as JSONObject?
                val giftObj = json?.optJSONObject("gift")
                var mainGift: LiveStreamGift = LiveStreamGift()
                val initialGift = gift
                // Without "gp_item" the response is a regular gift, otherwise a special one
                mainGift =  if (giftObj != null && giftObj.isNull("gp_item")) {
                    // serverObj is the same instance as the default mainGift, so that object is
                    // filled in place.
                    val serverObj = mainGift
                    serverObj.fromJson(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    serverObj.sendGiftMessage(initialGift.chatStream, streamId)
                    serverObj.setReceiverUserId(initialGift.receiverUserId)
                    serverObj
                } else if (giftObj != null) {
                    // The special gift takes its data from its own constructor and only its chat
                    // stream from the sent gift. Unlike the regular path, the receiver id is not
                    // overwritten here.
                    val serverObj = LiveStreamSpecialGift(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    // setChatMessage gets isBattleFirst() as its second argument. Its third
                    // argument is true only when that flag holds and the chat stream's user id
                    // equals the viewer's. For example, when isBattleFirst() is false, both flags
                    // are false even if the viewer sent the gift.
                    serverObj.setChatMessage(serverObj, service.streamInfo.isBattleFirst(), service.streamInfo.isBattleFirst() && serverObj.chatStream.userId == service.profile.user.userId, streamId)
                    serverObj
                } else {
                    mainGift
                }
                // Special gifts are routed like regular ones, but their second list is
                // giftCategories when isBattleFirst() and tabs otherwise. Both are cast to
                // MutableList<LiveStreamGift> so insertGiftSorted accepts them, and a value that
                // is not a MutableList at runtime throws ClassCastException.
                if (mainGift is LiveStreamSpecialGift && mainGift.isValid) {
                    val profile = service.profile

                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    }
                } else if (mainGift.isValid) {
                    val profile = service.profile

                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    }
                }

                // Runs for any gift whose isValid is true, regular or special. This is isValid,
                // not the isValidWithReceiver check that type 0 uses.
                if (mainGift is LiveStreamSpecialGift && mainGift.isValid || mainGift.isValid) {
                    val giftReceiver = mainGift.receiverUserId
                    val streamInfo = service.streamInfo
                    val chatArray = service.chatMessages
                    val profile = service.profile
                    // Only a gift to the publisher raises streamInfo.gems and refreshes its
                    // formatted text. Example: gems at 1999 plus a 1-gem gift becomes 2000, and
                    // setGemsFormatted stores CommonUtils.formatCountLong(2000).
                    if (giftReceiver == streamInfo.publisher.user.userId) {
                        // Gift for the publisher: add to chat, update the gem counter and show it
                        chatArray.add(0, mainGift.chatStream)
                        streamInfo.gems += mainGift.gems
                        val formattedGems = CommonUtils.formatCountLong(streamInfo.gems)
                        streamInfo.setGemsFormatted(formattedGems)
                        // When the viewer is both the publisher and the receiver, the stream
                        // counter and the wallet each grow by the same gems.
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }

                        if (service.battleListener != null) {
                            service.battleListener?.showGift(mainGift)
                        }
                    } else {
                        // For any other receiver, streamInfo.gems stays as it is and only the
                        // wallet may change. findIndexByUserId looks the receiver up in
                        // crossChannelMediaRelay, and an index above -1 is treated as found.
                        val index = streamInfo.crossChannelMediaRelay.findIndexByUserId(mainGift.receiverUserId)
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }
                        if (index > -1) {
                            chatArray.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                service.battleListener?.showGift(mainGift)
                            }
                        } else {
                            chatArray.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                service.battleListener?.showGift(mainGift)
                            }
                        }
                    }

                    // Outside type 0 the battle tally is not updated locally. Instead, when the
                    // server echoes the sent id during isBattleFirst(), sendGemCount is called
                    // with 0 and "".
                    if (service.streamInfo.isBattleFirst()) {
                        val serverGiftId = mainGift.id
                        if (initialGift.id == serverGiftId) {
                            service.sendGemCount(0, "")
                        }
                    }
                }
            }
            // Type 2 parses like type 1 but also copies media files from the locally known gift.
            // It reports through replaceGift instead of showGift and never calls sendGemCount.
            2 -> {
                val json = response as JSONObject?
                var mainGift: LiveStreamGift = LiveStreamGift()
                val giftObj = json?.optJSONObject("gift")
                val initialGift = gift
                mainGift =  if (giftObj != null && giftObj.isNull("gp_item")) {
                    val serverObj = mainGift
                    serverObj.fromJson(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    serverObj.sendGiftMessage(initialGift.chatStream, streamId)
                    serverObj.setReceiverUserId(initialGift.receiverUserId)
                    serverObj
                } else if (giftObj != null) {
                    val serverObj = LiveStreamSpecialGift(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    serverObj.setChatMessage(serverObj, service.streamInfo.isBattleFirst(), service.streamInfo.isBattleFirst() && serverObj.chatStream.userId == service.profile.user.userId, streamId)
                    serverObj
                } else {
                    mainGift
                }

                // These three references are read once and reused for the rest of the branch.
                val helper = LiveStreamService.getLiveStreamHelper()
                val chatMessages = service.chatMessages
                val profile = service.profile

                // Take over the files of the locally known gift with the same id
                val exists = helper.findGiftById(mainGift.id)
                exists?.let {
                    for (anim in exists.animationFiles) {
                        mainGift.animationFiles.add(anim)
                    }
                    for (anim in exists.audioAndroidFiles) {
                        mainGift.audioAndroidFiles.add(anim)
                    }
                }
                // Same routing as type 1: special gifts go to gifts plus giftCategories or tabs,
                // and regular gifts go to gifts plus specialGifts or bonusGifts, each second list
                // only on a gender match.
                if (mainGift is LiveStreamSpecialGift && mainGift.isValid) {
                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    }
                } else if (mainGift.isValid) {
                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    }
                }

                // Publisher and non-publisher handling mirrors type 1, except for the listener
                // call used.
                if (mainGift is LiveStreamSpecialGift && mainGift.isValid || mainGift.isValid) {
                    val giftReceiver = mainGift.receiverUserId
                    // The publisher comparison uses the receiver id, which for regular gifts was
                    // taken from the sent gift and for special gifts from the response.
                    if (giftReceiver == service.streamInfo.publisher.user.userId) {
                        // Gift for the publisher: add to chat, update the gem counter and show it
                        chatMessages.add(0, mainGift.chatStream)
                        // Example: streamInfo.gems at 480 with a 20-gem gift becomes 500 before
                        // formatCountLong turns it into display text.
                        service.streamInfo.gems += mainGift.gems
                        val formattedGems = CommonUtils.formatCountLong(service.streamInfo.gems)
                        service.streamInfo.setGemsFormatted(formattedGems)
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }

                        if (service.battleListener != null) {
                            // replaceGift receives the sent gift first and the rebuilt server
                            // version second.
                            service.battleListener?.replaceGift(initialGift, mainGift)
                        }
                    } else {
                        // A non-publisher receiver leaves streamInfo.gems unchanged; only the
                        // wallet may be credited.
                        val index = service.streamInfo.crossChannelMediaRelay.findIndexByUserId(mainGift.receiverUserId)
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }
                        if (index > -1) {
                            chatMessages.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                // The listener gets the same replaceGift pair whether or not the
                                // receiver was found in crossChannelMediaRelay.
                                service.battleListener?.replaceGift(initialGift, mainGift)
                            }
                        } else {
                            chatMessages.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                service.battleListener?.replaceGift(initialGift, mainGift)
                            }
                        }
                    }
                }
            }
            // Type 3 follows type 1's flow without the sendGemCount step, and reports through
            // swapGift instead of showGift.
            3 -> {
                val json = response as JSONObject?
                val giftObj = json?.optJSONObject("gift")
                var mainGift: LiveStreamGift = LiveStreamGift()
                val initialGift = gift
                mainGift =  if (giftObj != null && giftObj.isNull("gp_item")) {
                    val serverObj = mainGift
                    serverObj.fromJson(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    serverObj.sendGiftMessage(initialGift.chatStream, streamId)
                    serverObj.setReceiverUserId(initialGift.receiverUserId)
                    serverObj
                } else if (giftObj != null) {
                    val serverObj = LiveStreamSpecialGift(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    serverObj.setChatMessage(serverObj, service.streamInfo.isBattleFirst(), service.streamInfo.isBattleFirst() && serverObj.chatStream.userId == service.profile.user.userId, streamId)
                    serverObj
                } else {
                    mainGift
                }
                // Storage routing matches types 1 and 2.
                if (mainGift is LiveStreamSpecialGift && mainGift.isValid) {
                    val profile = service.profile

                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    }
                } else if (mainGift.isValid) {
                    val profile = service.profile

                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    }
                }

                if (mainGift is LiveStreamSpecialGift && mainGift.isValid || mainGift.isValid) {
                    val giftReceiver = mainGift.receiverUserId
                    val streamInfo = service.streamInfo
                    val chatArray = service.chatMessages
                    val profile = service.profile
                    // Same publisher test as types 1 and 2: only this path adds to streamInfo.gems
                    // and calls setGemsFormatted.
                    if (giftReceiver == streamInfo.publisher.user.userId) {
                        // Gift for the publisher: add to chat, update the gem counter and show it
                        chatArray.add(0, mainGift.chatStream)
                        streamInfo.gems += mainGift.gems
                        val formattedGems = CommonUtils.formatCountLong(streamInfo.gems)
                        streamInfo.setGemsFormatted(formattedGems)
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }

                        if (service.battleListener != null) {
                            // swapGift receives the sent gift first and the rebuilt gift second.
                            service.battleListener?.swapGift(initialGift, mainGift)
                        }
                    } else {
                        // The relay lookup does not affect the counters; the wallet is credited
                        // only when the viewer is the receiver.
                        val index = streamInfo.crossChannelMediaRelay.findIndexByUserId(mainGift.receiverUserId)
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }
                        if (index > -1) {
                            chatArray.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                service.battleListener?.swapGift(initialGift, mainGift)
                            }
                        } else {
                            chatArray.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                service.battleListener?.swapGift(initialGift, mainGift)
                            }
                        }
                    }
                }
            }
            else -> {
                // Any type other than 0 to 3 lands here, including negative values. It matches
                // type 2 except that no media files are copied via findGiftById.
                val json = response as JSONObject?
                val giftObj = json?.optJSONObject("gift")
                var mainGift: LiveStreamGift = LiveStreamGift()
                val initialGift = gift
                mainGift =  if (giftObj != null && giftObj.isNull("gp_item")) {
                    val serverObj = mainGift
                    serverObj.fromJson(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    serverObj.sendGiftMessage(initialGift.chatStream, streamId)
                    serverObj.setReceiverUserId(initialGift.receiverUserId)
                    serverObj
                } else if (giftObj != null) {
                    val serverObj = LiveStreamSpecialGift(giftObj)
                    serverObj.chatStream.copyFrom(initialGift.chatStream)
                    serverObj.setChatMessage(serverObj, service.streamInfo.isBattleFirst(), service.streamInfo.isBattleFirst() && serverObj.chatStream.userId == service.profile.user.userId, streamId)
                    serverObj
                } else {
                    mainGift
                }
                // Storage routing is the same as in the numbered branches.
                if (mainGift is LiveStreamSpecialGift && mainGift.isValid) {
                    val profile = service.profile

                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().giftCategories as MutableList<LiveStreamGift>)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().tabs as MutableList<LiveStreamGift>)
                        }
                    }
                } else if (mainGift.isValid) {
                    val profile = service.profile

                    LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().gifts)

                    if (mainGift.gender == 1 && profile.user.isMale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    } else if (mainGift.gender == 2 && profile.user.isFemale) {
                        if (service.streamInfo.isBattleFirst()) {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().specialGifts)
                        } else {
                            LiveStreamGiftStore.insertGiftSorted(mainGift, LiveStreamService.getLiveStreamHelper().bonusGifts)
                        }
                    }
                }

                if (mainGift is LiveStreamSpecialGift && mainGift.isValid || mainGift.isValid) {
                    val giftReceiver = mainGift.receiverUserId
                    val streamInfo = service.streamInfo
                    val chatArray = service.chatMessages
                    val profile = service.profile
                    // A publisher receiver raises streamInfo.gems and its formatted text, as in
                    // types 1 to 3.
                    if (giftReceiver == streamInfo.publisher.user.userId) {
                        // Gift for the publisher: add to chat, update the gem counter and show it
                        chatArray.add(0, mainGift.chatStream)
                        streamInfo.gems += mainGift.gems
                        val formattedGems = CommonUtils.formatCountLong(streamInfo.gems)
                        streamInfo.setGemsFormatted(formattedGems)
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }

                        if (service.battleListener != null) {
                            // replaceGift is used here, as in type 2.
                            service.battleListener?.replaceGift(initialGift, mainGift)
                        }
                    } else {
                        // For other receivers, only the wallet can change before the gift is added
                        // to chat.
                        val index = streamInfo.crossChannelMediaRelay.findIndexByUserId(mainGift.receiverUserId)
                        if (profile.user.userId == mainGift.receiverUserId) {
                            profile.walletGems += mainGift.gems
                        }
                        if (index > -1) {
                            chatArray.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                service.battleListener?.replaceGift(initialGift, mainGift)
                            }
                        } else {
                            chatArray.add(0, mainGift.chatStream)
                            if (service.battleListener != null) {
                                service.battleListener?.replaceGift(initialGift, mainGift)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No list, counter or chat entry changes and the listener is not told, so a failed send leaves
     * the state exactly as it was before the request. errorCode and errorMessage are not read.
     */
    override fun onError(response: Any?, errorCode: Int, errorMessage: String?) {
        // Failures are ignored for every type.
    }
}
