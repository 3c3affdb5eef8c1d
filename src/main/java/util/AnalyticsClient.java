package util;

/**
 * A small two-slot holder (the compiled form merged several such holders under this name).
 * BaseConstraintLayout keeps its click-pattern tracking in one: {@code items} holds the recent
 * gestures, {@code state} the last touch-down point.
 */
public final class AnalyticsClient {
  /** Which holder this is (BaseConstraintLayout uses kind 2). */
  public final int kind;

  public Object items;

  public Object state;

  public AnalyticsClient(int kind, char unused) {
    this.kind = kind;
  }
}
