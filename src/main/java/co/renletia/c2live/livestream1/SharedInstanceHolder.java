/*
 * Holds one InvitationHolder, created on first class load and shared by all callers.
 */
package co.renletia.c2live.livestream1;

import app.avatar.InvitationHolder;

public abstract class SharedInstanceHolder {
    public static final InvitationHolder sharedInstance = new InvitationHolder();
}
