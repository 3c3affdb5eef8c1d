/*
 * Runnable that starts the next upload step on one of two upload managers, chosen by kind: 1
 * drives UploadManager, 2 drives UploadManager2, and 0 or any other value does nothing.
 */
package co.renletia.c2live.livestream1;

import co.renletia.c2live.msb.FileManager.UploadManager;
import co.renletia.c2live.msb.FileManager.UploadManager2;

public final class DeferredFileManagerTask implements Runnable {

    public final int kind;

    public DeferredFileManagerTask(int i) {
        this.kind = i;
    }

    private final void resetState() {
    }

    private final void releaseResources() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                UploadManager.uploadNextChunk(true);
                break;
            case 2:
                UploadManager2.uploadChunk(true);
                break;
        }
    }

}
