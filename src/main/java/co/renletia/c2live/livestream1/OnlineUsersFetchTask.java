/*
 * Requests the users present in the stream's RTM message channel, asking for their user IDs and
 * presence state, and delivers the answer to a StreamResultCallback in mode 6. If the service has
 * no RTM client, or the client has no presence object, the task does nothing.
 */
package co.renletia.c2live.livestream1;

import io.agora.rtm.GetOnlineUsersOptions;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConstants;
import io.agora.rtm.RtmPresence;

public final class OnlineUsersFetchTask implements Runnable {

    public final LiveStreamService service;

    public OnlineUsersFetchTask(LiveStreamService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        GetOnlineUsersOptions getOnlineUsersOptions = new GetOnlineUsersOptions();
        getOnlineUsersOptions.setIncludeUserId(true);
        getOnlineUsersOptions.setIncludeState(true);
        LiveStreamService service = this.service;
        RtmClient rtmClient2 = service.getRtmClient2();
        if (rtmClient2 != null) {
            RtmPresence presence = rtmClient2.getPresence();
            if (presence != null) {
                presence.getOnlineUsers(service.streamInfo.getChannelName(), RtmConstants.RtmChannelType.MESSAGE, getOnlineUsersOptions, new StreamResultCallback(service, 6));
            }
        }
    }

}
