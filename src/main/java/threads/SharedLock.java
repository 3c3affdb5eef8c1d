/*
 * Provides one static monitor object for code that must synchronize together.
 */
package threads;

public abstract class SharedLock {

    public static final Object lock = new Object();

}
