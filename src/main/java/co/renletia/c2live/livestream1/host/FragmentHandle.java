/*
 * A marker interface with no members. HostRetryAction casts it to HostFragmentHandle to reach the
 * LiveStreamHostFragment behind it.
 */
package co.renletia.c2live.livestream1.host;

public interface FragmentHandle {
}
