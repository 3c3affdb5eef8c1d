// Stand-in for the Agora RTM SDK (not served): a lock event (never raised here).
package io.agora.rtm;

public class LockEvent {
}
