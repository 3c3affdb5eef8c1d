package co.renletia.c2live.msb.FileManager;

import co.renletia.c2live.R;
import co.renletia.c2live.utility.BaseApp;

import java.io.File;
import java.io.IOException;

public final class FileCheckRunnable implements Runnable {

    public final File file;
    public final int mode;

    public FileCheckRunnable(final File file, final int mode){
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final void run(){

        // An invalid image stores an error, blocks further uploads and cancels the running task
        switch(mode){

            case 0 :

                try {
                    if (!UploadManager.isValidJpeg(this.file.getAbsolutePath())) {

                        UploadManager.requester.errorMessage = UploadManager.buildErrorJson(10001, BaseApp.instance.appContext.getString(R.string.invalid_jpg));

                        if (FileUploader.uploadAllowed.get()) {
                            FileUploader.uploadAllowed.set(false);
                        }

                        if (FileUploader.activeTask != null) {
                            FileUploader.activeTask.cancel(true);
                        }
                    }
                }catch(IOException error){
                    error.printStackTrace();
                }

                break;

            default :

                try {
                    if (!UploadManager2.isJpeg(this.file.getAbsolutePath())) {

                        UploadManager2.uploader.pendingMessage = UploadManager2.errorJson(10001, BaseApp.instance.appContext.getString(R.string.invalid_jpg));

                        if (MultipartUploader.ready.get()) {
                            MultipartUploader.ready.set(false);
                        }

                        if (MultipartUploader.activeTask != null) {
                            MultipartUploader.activeTask.cancel(true);
                        }
                    }
                }catch(IOException error){
                    error.printStackTrace();
                }

                break;
        }

    }
}
