/*
 * Describes one key/value entry with its author user id, revision and update timestamp. The
 * shorter constructors fill omitted fields with empty strings, revision -1 and timestamp 0. Only
 * key, value and revision have setters, so author and timestamp can be set only through the
 * five-argument constructor.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

public class MetadataItem {
  private String key;
  private String value;
  private String authorUserId;
  private long revision;
  private long updateTs;

  public MetadataItem() {
    this.key = "";
    this.value = "";
    this.authorUserId = "";
    this.revision = -1;
    this.updateTs = 0;
  }

  public MetadataItem(String key, String value) {
    this.key = key;
    this.value = value;
    this.authorUserId = "";
    this.revision = -1;
    this.updateTs = 0;
  }

  @CalledByNative
  public MetadataItem(String key, String value, String authorUserId, long revision, long updateTs) {
    this.key = key;
    this.value = value;
    this.authorUserId = authorUserId;
    this.revision = revision;
    this.updateTs = updateTs;
  }

  /**
   * Same defaults as the two-argument form, except the caller picks the revision, for example 5
   * instead of -1.
   */
  public MetadataItem(String key, String value, long revision) {
    this.key = key;
    this.value = value;
    this.authorUserId = "";
    this.revision = revision;
    this.updateTs = 0;
  }

  @CalledByNative
  public String getAuthorUserId() {
    return authorUserId;
  }

  @CalledByNative
  public String getKey() {
    return key;
  }

  @CalledByNative
  public long getRevision() {
    return revision;
  }

  @CalledByNative
  public long getUpdateTs() {
    return updateTs;
  }

  @CalledByNative
  public String getValue() {
    return value;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setRevision(long revision) {
    this.revision = revision;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Prints every field, including authorUserId and updateTs, which have no setters.
   */
  @Override
  public String toString() {
    return (
        "MetadataItem {key: " + this.key
        + ", value: " + this.value
        + ", authorUserId: " + this.authorUserId
        + ", revision: " + this.revision
        + ", updateTs: " + this.updateTs
        + "}");
  }
}
