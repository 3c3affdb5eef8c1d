package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.ArrayList;
import java.util.Arrays;

public class TopicEvent {

    private final RtmConstants.RtmTopicEventType type;
    private final String channelName;
    private final String publisher;
    private final ArrayList<TopicInfo> topicInfos;
    private final long timestamp;

    /**
     * An internal class used to encapsulate topic-related event information.
     */
    @CalledByNative
    public TopicEvent(String channelName, int type, String publisher, TopicInfo[] topicInfos, long timestamp) {
        this.type = RtmConstants.RtmTopicEventType.getEnum(type);
        this.channelName = channelName;
        this.publisher = publisher;
        this.topicInfos = new ArrayList<TopicInfo>(Arrays.asList(topicInfos));
        this.timestamp = timestamp;
    }

    /**
     * Gets the name of the channel where the event occurred.
     *
     * @return the channel name.
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * Gets the name of the publisher.
     *
     * @return the publisher name.
     */
    public String getPublisher() {
        return publisher;
    }

    /**
     * Gets the timestamp of the event.
     *
     * @return the timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Retrieves the list of topic information items associated with the TOPIC message.
     *
     * @return The ArrayList of topic information items.
     */
    public ArrayList<TopicInfo> getTopicInfos() {
        return topicInfos;
    }

    /**
     * Gets the topic event type.
     *
     * @return the topic event type.
     */
    public RtmConstants.RtmTopicEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TopicEvent {")
            .append("channelName: ").append(channelName)
            .append(", type: ").append(type)
            .append(", publisher: ").append(publisher)
            .append(", topicInfos: ").append(topicInfos)
            .append(", timestamp: ").append(timestamp)
            .append("}");
        return sb.toString();
    }
}
