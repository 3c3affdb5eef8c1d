// Stand-in for the Agora RTM SDK (not served): a stored message (history is not kept here).
package io.agora.rtm;

public class HistoryMessage {
}
