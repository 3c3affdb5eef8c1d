/*
 * Declares the UI callbacks a live stream screen receives, covering title, loading state, chat and
 * system messages, gift display and queueing, battle, viewer counts, scores, levels and dialogs.
 * Nearly every member is abstract, so each implementing screen decides how it is rendered. Two
 * static helpers and two default methods are built only from other members of this interface, so
 * they work on any implementation without being overridden.
 */
package co.renletia.c2live.livestream1;

import co.renletia.c2live.features.profile.model.Profile;
import co.renletia.c2live.livestream1.model.BonusBot;
import co.renletia.c2live.livestream1.model.LiveStreamGift;
import co.renletia.c2live.livestream1.model.LiveStreamSpecialGift;

public interface LiveStreamCallback2 {
    void showTitle(String str);

    void hideLoading();

    void showSpecialGift(LiveStreamSpecialGift gift, boolean flag);

    void showNotice(int i, String str);

    void setMuted(boolean flag);

    void refreshGifts();

    void addSpecialGift(LiveStreamSpecialGift gift);

    void addChatMessage(LiveChatStreamObject liveChatStreamObject);

    void onStart();

    void onStop();

    void playGiftEffect(LiveStreamSpecialGift gift, boolean flag);

    void sendGift(LiveStreamSpecialGift gift, long value);

    void showBattle();

    void showWarning(int i, String str);

    void updateViewers(int i);

    void showToast(int i, String str);

    void clearGifts();

    void queueGift(LiveStreamSpecialGift gift, boolean flag);

    void addMessage(LiveChatStreamObject liveChatStreamObject);

    void showGiftBanner(LiveStreamSpecialGift gift);

    void showProfile(Profile profile);

    void setStatus(int i);

    void dismissDialog();

    void resetState();

    void setCount(int i);

    void removeSpecialGift(LiveStreamSpecialGift gift);

    void addSystemMessage(LiveChatStreamObject liveChatStreamObject);

    void setLevel(int i);

    void replaceGift(LiveStreamGift gift, LiveStreamGift otherGift);

    void setTimer(int i);

    void addGiftMessage(LiveChatStreamObject liveChatStreamObject);

    void swapGift(LiveStreamGift gift, LiveStreamGift otherGift);

    void showBonus(BonusBot bonusBot);

    void showLoading();

    void setMessage(String str);

    void setRank(int i);

    void updateScore(int i, long value);

    void loadAvatar(int i, app.gift.model.SlotUiState avatar);

    /**
     * Sends a special gift through the callback's sendGift with a value of 0L, for callers that
     * have no amount to pass; the callback is dereferenced directly, so a null one throws
     * NullPointerException.
     */
    static void sendSpecialGift(LiveStreamCallback2 callback, LiveStreamSpecialGift gift) {
        callback.sendGift(gift, 0L);
    }

    /**
     * Passes an empty string to the callback's setMessage; as with sendSpecialGift, a null
     * callback throws NullPointerException.
     */
    static void resetMessage(LiveStreamCallback2 callback) {
        callback.setMessage("");
    }

    void notifyMessage(int i, String str, boolean flag);

    void showLevel(int i);

    /** Joining the battle / relay channel failed with [code]. */
    default void onJoinFailed(int code, String reason) {
        // An implementation that overrides this no longer reaches showWarning unless it calls it
        // itself.
        showWarning(code, reason);
    }

    /** The battle / relay channel was joined. */
    default void onJoinSucceeded() {
        // Overriding this drops the forwarding to showBattle, so an override that still wants the
        // battle shown must call it.
        showBattle();
    }

    void showGift(LiveStreamGift gift);
}
