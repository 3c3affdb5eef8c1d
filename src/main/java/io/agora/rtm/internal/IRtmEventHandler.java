/*
 * Declares the callbacks that native code invokes to hand asynchronous outcomes and unsolicited
 * events back to Java. Request-style callbacks receive the requestId of the earlier call they
 * answer, plus an errorCode, and some also carry payloads such as user lists, metadata or lock
 * details. The event-style callbacks at the end receive a single event object and no request
 * identifier. The interface is package-private, so only types in this package can implement it.
 */
package io.agora.rtm.internal;

import io.agora.rtm.ChannelInfo;
import io.agora.rtm.HistoryMessage;
import io.agora.rtm.LinkStateEvent;
import io.agora.rtm.LockDetail;
import io.agora.rtm.LockEvent;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.Metadata;
import io.agora.rtm.PresenceEvent;
import io.agora.rtm.StorageEvent;
import io.agora.rtm.TokenEvent;
import io.agora.rtm.TopicEvent;
import io.agora.rtm.UserState;

import org.json.JSONException;

interface IRtmEventHandler {
    /**
     * Native code finds Java methods by name and signature, so renaming any method here or
     * changing its parameter types or order breaks those lookups.
     */
    @CalledByNative
    void onLoginResult(long requestId, int errorCode);

    @CalledByNative
    void onLogoutResult(long requestId, int errorCode);

    @CalledByNative
    void onRenewTokenResult(long requestId, int errorCode);

    /**
     * Unlike the result callbacks, this one carries no requestId, because it reports a state
     * change that no single request triggered; state and reason arrive as raw ints.
     */
    @CalledByNative
    void onConnectionStateChanged(String channelName, int state, int reason);
    
    @CalledByNative
    void onSubscribeResult(long requestId, int errorCode);

    @CalledByNative
    void onJoinResult(long requestId, int errorCode);

    @CalledByNative
    void onLeaveResult(long requestId, int errorCode);

    @CalledByNative
    void onJoinTopicResult(long requestId, int errorCode);

    @CalledByNative
    void onLeaveTopicResult(long requestId, int errorCode);

    /**
     * Succeeded and failed topic names arrive as separate arrays, so a partly successful
     * subscription can be reported with one errorCode.
     */
    @CalledByNative
    void onSubscribeTopicResult(long requestId, String[] succeedTopics, String[] failedTopics, int errorCode);

    @CalledByNative
    void onUnsubscribeTopicResult(long requestId, int errorCode);

    @CalledByNative
    void onPublishTopicMessageResult(long requestId, int errorCode);

    @CalledByNative
    void onSubscribeUserMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onUnsubscribeUserMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onPublishResult(long requestId, int errorCode);

    @CalledByNative
    void onUnsubscribeResult(long requestId, int errorCode);

    @CalledByNative
    void onPresenceSetStateResult(long requestId, int errorCode);

    @CalledByNative
    void onPresenceRemoveStateResult(long requestId, int errorCode);

    @CalledByNative
    void onPresenceGetStateResult(long requestId, UserState userState, int errorCode);

    @CalledByNative
    void onSetLockResult(long requestId, int errorCode);

    @CalledByNative
    void onRemoveLockResult(long requestId, int errorCode);

    /**
     * The lock name is passed back with the result so the handler can tell which lock the
     * acquisition concerned.
     */
    @CalledByNative
    void onAcquireLockResult(long requestId, String lockName, int errorCode);

    @CalledByNative
    void onReleaseLockResult(long requestId, int errorCode);

    @CalledByNative
    void onRevokeLockResult(long requestId, int errorCode);

    @CalledByNative
    void onGetSubscribedUserListResult(long requestId, String[] users, int errorCode);

    @CalledByNative
    void onSetChannelMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onUpdateChannelMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onRemoveChannelMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onGetChannelMetadataResult(long requestId, Metadata metadata, int errorCode);

    @CalledByNative
    void onSetUserMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onUpdateUserMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onRemoveUserMetadataResult(long requestId, int errorCode);

    @CalledByNative
    void onGetUserMetadataResult(long requestId, Metadata metadata, int errorCode);

    /**
     * Only a channel name is delivered, which lets the handler tell which channel's token is close
     * to expiry.
     */
    @CalledByNative
    void onTokenPrivilegeWillExpire(String channelName);

    /**
     * nextPage is returned alongside the page of user states, so a caller can request the
     * following page; totalOccupancy is a long count and is separate from the array length.
     */
    @CalledByNative
    void onGetOnlineUsersResult(long requestId, UserState[] userStateList, long totalOccupancy, String nextPage, int errorCode);

    /**
     * errId sits in the same final position that errorCode takes in the other result callbacks.
     */
    @CalledByNative
    void onWhereNowResult(long requestId, ChannelInfo[] channelInfo, long totalOccupancy, int errId);

    @CalledByNative
    void onGetUserChannelsResult(long requestId, ChannelInfo[] channelInfo, long totalOccupancy, int errorCode);

    @CalledByNative
    void onWhoNowResult(long requestId, UserState[] userStateList, long totalOccupancy, String nextPage, int errorCode);

    @CalledByNative
    void onGetHistoryMessagesResult(long requestId, HistoryMessage[] historyMessageList, long totalOccupancy, int errorCode);

    @CalledByNative
    void onGetLocksResult(long requestId, LockDetail[] lockDetailList, int errorCode);

    @CalledByNative
    void onStorageEvent(StorageEvent event);

    /**
     * This is the only callback here that declares a checked exception, so an implementation may
     * let a JSONException propagate back to the native caller.
     */
    @CalledByNative
    void onPresenceEvent(PresenceEvent event) throws JSONException;

    @CalledByNative
    void onMessageEvent(MessageEvent event);

    @CalledByNative
    void onTopicEvent(TopicEvent event);

    @CalledByNative
    void onLockEvent(LockEvent event);

    @CalledByNative
    void onLinkStateEvent(LinkStateEvent event);

    @CalledByNative
    void onTokenEvent(TokenEvent event);
}
