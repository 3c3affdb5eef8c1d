// Stand-in for the Agora RTM SDK (not served): a channel lock (locks are not used here).
package io.agora.rtm;

public class LockDetail {
}
