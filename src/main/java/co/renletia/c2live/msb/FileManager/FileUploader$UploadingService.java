/*
 * Android service that starts one upload for each start request. It reads the pending object from
 * the "pending object" extra and attaches the shared static callback. It then hands the object to
 * UploadManager.startUpload and ignores any exception that call throws. Callers must set the
 * static callback before starting the service, because the parcelled object arrives without one.
 */
package co.renletia.c2live.msb.FileManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.api.ResultCallback2;

public class FileUploader$UploadingService extends Service {

    public final FileBinder binder = new FileBinder();
    public static ResultCallback2 callback;

    public FileUploader$UploadingService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        //fetching the pending upload passed by the starter
        FileUploader$MediaPendingObject pendingObject =
                intent.getParcelableExtra("pending object");
        // The callback is not parcelled, so the copy taken from the intent has none until it is
        // set here.
        pendingObject.callback = callback;
        try {
            UploadManager.startUpload(pendingObject);
        } catch (Exception e) {
        }

        // If the process is killed, the system does not restart the service, so an interrupted
        // upload is not resumed.
        return START_NOT_STICKY;
    }
}
