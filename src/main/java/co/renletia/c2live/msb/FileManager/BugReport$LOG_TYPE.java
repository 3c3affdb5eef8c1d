/*
 * Lists the two severity levels a log record can carry.
 */
package co.renletia.c2live.msb.FileManager;

/**
 * Log type
 */
public enum BugReport$LOG_TYPE {
    DEBUG, ERROR
}
