/*
 * Single-method callback with no arguments or result, for refresh notifications.
 */
package app.ui;

public interface RefreshListener {
    void onRefresh();
}
