package co.renletia.c2live.livestream1;

import co.renletia.c2live.msb.FileManager;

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
                FileManager.UploadManager.uploadChunk(true);
                break;
            case 2:
                FileManager.UploadManager2.uploadChunk(true);
                break;
        }
    }

}
