// Stand-in for Google Play services Tasks' CancellationToken (play-services-tasks, not served here).
package com.google.android.gms.tasks;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();
}
