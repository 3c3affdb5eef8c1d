package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class TokenEvent {

    private final AffectedResources affectedResources;
    private final RtmConstants.RtmTokenEventType eventType;
    private final String reason;
    private final long timestamp;

    /**
     * An internal class used to encapsulate token-related event information.
     */
    @CalledByNative
    public TokenEvent(int eventType, String reason, AffectedResources affectedResources, long timestamp) {
        this.eventType = RtmConstants.RtmTokenEventType.getEnum(eventType);
        this.reason = reason;
        this.affectedResources = affectedResources;
        this.timestamp = timestamp;
    }

    /**
     * Gets the affected resources of the token event.
     *
     * @return the affected resources.
     */
    public AffectedResources getAffectedResources() {
        return affectedResources;
    }

    /**
     * Gets the event type of the token event.
     *
     * @return the event type.
     */
    public RtmConstants.RtmTokenEventType getEventType() {
        return eventType;
    }

    /**
     * Gets the reason of the token event.
     *
     * @return the reason.
     */
    public String getReason() {
        return reason;
    }

    /**
     * Gets the timestamp of the token event.
     *
     * @return the timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TokenEvent {")
            .append("eventType: ").append(eventType)
            .append(", reason: ").append(reason)
            .append(", affectedResources: ").append(affectedResources)
            .append(", timestamp: ").append(timestamp)
            .append("}");
        return sb.toString();
    }
}
