/*
 * Immutable pair of a publisher user id and a publisher meta string, both set once by the
 * constructor and read back through the getters and toString.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class PublisherInfo {
  private final String publisherUserId;
  private final String publisherMeta;

  @CalledByNative
  public PublisherInfo(
      String publisherUserId,
      String publisherMeta) {
    this.publisherUserId = publisherUserId;
    this.publisherMeta = publisherMeta;
  }

  public String getPublisherMeta() {
    return publisherMeta;
  }

  public String getPublisherUserId() {
    return publisherUserId;
  }

  @Override
  public String toString() {
    return ("PublisherInfo {publisherUserId: " + this.publisherUserId
        + ", publisherMeta: " + this.publisherMeta
        + "}");
  }
}
