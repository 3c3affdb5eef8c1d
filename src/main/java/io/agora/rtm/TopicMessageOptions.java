package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class TopicMessageOptions {

    private String customType;
    private long sendTs;

    /**
     * Constructs a TopicMessageOptions instance with the specified message custom type.
     *
     * @param customType The custom type of the message.
     */
    public TopicMessageOptions(String customType) {
        this.customType = customType;
        this.sendTs = 0;
    }
    
    /**
     * Constructs a TopicMessageOptions instance with default values for message custom type and send timestamp.
     */
    public TopicMessageOptions() {
        this.customType = "";
        this.sendTs = 0;
    }
    
    /**
     * Initializes the TopicMessageOptions with the specified message custom type and send timestamp.
     *
     * @param customType The custom type of the message.
     * @param sendTs The timestamp of the sent message.
     */
    public TopicMessageOptions(String customType, long sendTs) {
        this.customType = customType;
        this.sendTs = sendTs;
    }

    /**
     * Gets the custom type of the message.
     *
     * @return the custom type.
     */
    @CalledByNative
    public String getCustomType() {
        return customType;
    }

    /**
     * Gets the timestamp of the sent message.
     *
     * @return the message timestamp.
     */
    @CalledByNative
    public long getSendTs() {
        return sendTs;
    }

    /**
     * Sets the custom type of the message.
     *
     * @param customType The custom type of the message.
     */
    public void setCustomType(String customType) {
        this.customType = customType;
    }

    /**
     * Sets the timestamp of the sent message.
     *
     * @param sendTs The timestamp of the sent message.
     */
    public void setSendTs(long sendTs) {
        this.sendTs = sendTs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TopicMessageOptions {")
                .append("sendTs: ").append(sendTs)
                .append(", customType: ").append(customType)
                .append("}");
        return sb.toString();
    }

}
