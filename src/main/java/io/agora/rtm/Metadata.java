/*
 * Holds a major revision and a mutable list of MetadataItem entries, starting at -1 and empty by
 * default. The array constructor and getItemArray convert between array form and the list.
 * getItems and setItems pass the list itself in and out.
 */
package io.agora.rtm;

import io.agora.rtm.internal.CalledByNative;

import java.util.ArrayList;
import java.util.Arrays;

public class Metadata {
  private long majorRevision;
  private ArrayList<MetadataItem> items;

  public Metadata() {
    this.majorRevision = -1;
    this.items = new ArrayList<MetadataItem>();
  }

  @CalledByNative
  public Metadata(
      long major_revision,
      MetadataItem[] items) {
    this.majorRevision = major_revision;
    // Copies the array into a new ArrayList so later adds or removes work, unlike the fixed-size
    // list from Arrays.asList; a null array throws NullPointerException.
    this.items = new ArrayList<MetadataItem>(Arrays.asList(items));
  }

  @CalledByNative
  public MetadataItem[] getItemArray() {
    // Returns null, not an empty array, once setItems has stored null.
    if (items != null) {
      return items.toArray(new MetadataItem[items.size()]);
    }
    return null;
  }

  public ArrayList<MetadataItem> getItems() {
    return items;
  }

  @CalledByNative
  public long getMajorRevision() {
    return majorRevision;
  }

  public void setItems(ArrayList<MetadataItem> items) {
    this.items = items;
  }

  public void setMajorRevision(long majorRevision) {
    this.majorRevision = majorRevision;
  }

  @Override
  public String toString() {
    return ("Metadata {majorRevision: " + this.majorRevision + ", items: "
        + this.items + "}");
  }
}
