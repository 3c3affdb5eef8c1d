/*
 * Re-keys host entries by their US-locale lowercase names; when two keys differ only in case, the
 * later value is kept.
 */
package app.hosts

import java.util.Locale

class HostMap(hosts: Map<String, Any?>) {
    var lowercaseHosts: Map<String, Any?> = hosts.entries.associate { lowercased ->
        lowercased.key.lowercase(Locale.US) to lowercased.value }
}
