// Stand-in for the Agora RTM SDK (not served): presence interval summary (empty here).
package io.agora.rtm;

public class IntervalInfo {
}
