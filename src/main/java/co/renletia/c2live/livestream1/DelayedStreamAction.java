/*
 * Deferred callback that, when invoked, forwards a stored channel, stream name and tag to the
 * service's dispatchMessage. Both branches of the mode switch make the same call with the same
 * arguments, so the mode value does not change the behaviour. The fields are captured at
 * construction and read only at invoke time.
 */
package co.renletia.c2live.livestream1;

import callback.ActionCallback;

public final class DelayedStreamAction implements ActionCallback {

    public final int mode;
    public final LiveStreamService service;
    public final String channelId;
    public final String streamName;
    public final String tag;

    /**
     * Arguments arrive as service, channel, name, tag, mode; dispatchMessage later receives them
     * in the order channel, name, tag.
     */
    public DelayedStreamAction(LiveStreamService service, String channelId, String streamName, String tag, int i) {
        this.mode = i;
        this.service = service;
        this.channelId = channelId;
        this.streamName = streamName;
        this.tag = tag;
    }

    @Override
    public final void invoke() {
        switch (this.mode) {
            case 0:
                LiveStreamService service = this.service;
                String channelId = this.channelId;
                String streamName = this.streamName;
                String tag = this.tag;
                boolean isLive = LiveStreamService.isLive;
                service.dispatchMessage(channelId, streamName, tag);
                break;
            default:
                LiveStreamService service2 = this.service;
                String channelId2 = this.channelId;
                String streamName2 = this.streamName;
                String tag2 = this.tag;
                boolean isLive2 = LiveStreamService.isLive;
                service2.dispatchMessage(channelId2, streamName2, tag2);
                break;
        }
    }

}
