package co.renletia.c2live.utility;

import co.renletia.c2live.msb.FileManager.FileManager;

public final class FileManagerConfig extends FileManager {

    public static FileManagerConfig instance;

    public int memoryLimit;
    public int diskLimit;
    public int maxFiles;
    public int retryCount;
    public int threadCount;
    public int priority;
    public int quality;
    public int expireDays;
    public int version;
    public int batchSize;
    public boolean enabled;
    public long lastCleanup;

    public static FileManagerConfig defaults() {

        if (FileManagerConfig.instance == null) {
            FileManagerConfig.instance = new FileManagerConfig();

            FileManagerConfig.instance.memoryLimit = 1000000;

            FileManagerConfig.instance.diskLimit = 200000;

            FileManagerConfig.instance.maxFiles = 50;

            FileManagerConfig.instance.retryCount = 5;

            FileManagerConfig.instance.threadCount = 10;

            FileManagerConfig.instance.priority = 0;

            FileManagerConfig.instance.quality = 0;

            FileManagerConfig.instance.expireDays = -1;

            FileManagerConfig.instance.version = 0;

            FileManagerConfig.instance.batchSize = 0;

            FileManagerConfig.instance.enabled = true;

            FileManagerConfig.instance.lastCleanup = 0L;
        }

        // Return the configured instance
        return FileManagerConfig.instance;
    }
}
