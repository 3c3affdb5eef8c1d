package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.ArrayList;
import java.util.Arrays;

public class TopicInfo {
    private final String topicName;
    private final ArrayList<PublisherInfo> publishers;

    /**
     * An internal class used to encapsulate topic information.
     *
     * @param topicName The name of the topic.
     * @param publishers Array of publisher information for each publisher associated with the topic.
     */
    @CalledByNative
    public TopicInfo(String topicName, PublisherInfo[] publishers) {
        this.topicName = topicName;
        this.publishers = new ArrayList<PublisherInfo>(Arrays.asList(publishers));
    }

    /**
     * Gets the list of publishers associated with the topic.
     *
     * @return An ArrayList containing the publishers associated with this topic.
     */
    public ArrayList<PublisherInfo> getPublishers() {
        return publishers;
    }

    /**
     * Gets the name of the topic.
     *
     * @return The topic name.
     */
    public String getTopicName() {
        return topicName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TopicInfo {")
            .append("topicName: ").append(topicName)
            .append(", publishers: ").append(publishers)
            .append("}");
        return sb.toString();
    }
}
