package co.renletia.c2live.msb.FileManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import callbacks.ResultCallback2;

public final class UploadResultCallback implements ResultCallback2 {
    public final Bitmap bitmap;
    public final int state;

    public UploadResultCallback(Bitmap bitmap, int state) {
        this.state = state;
        this.bitmap = bitmap;
    }

    @Override
    public final void onUploadResult(String result) {
        switch (this.state) {
            case 0:
                try {
                    byte code = UploadManager.parseResultCode(result.replace(" ", ""));
                    if (code != 1) {
                        if (code != 2) {
                            if (code == 3) {
                                // retry by restarting the upload service a limited number of times
                                FileUploader$MediaPendingObject pending = UploadManager.pendingObject;
                                if (pending != null && ++UploadManager.restartCount < 6) {
                                    (UploadManager.serviceIntent = new Intent(UploadManager.context, FileUploader$UploadingService.class))
                                            .putExtra("pending object", pending);
                                    UploadManager.context.startService(UploadManager.serviceIntent);
                                } else {
                                    UploadManager.fail(UploadManager.errorMessage);
                                }
                            }
                        } else {
                            if (result.equals("\"code\":44")) {
                                result = UploadManager.errorMessage;
                            }
                            ResultCallback2 callback = UploadManager.callback;
                            if (callback != null) {
                                callback.onUploadResult(result);
                            }
                            UploadManager.reset();
                        }
                    } else {
                        NotificationManager notificationManager = (NotificationManager) UploadManager.context.getSystemService("notification");
                        Notification notification = UploadManager.buildNotification(this.bitmap);
                        notification.flags |= 0x10;
                        notificationManager.notify(2916, notification);
                        UploadManager.cleanupFile(UploadManager.requestItem.file);
                        ResultCallback2 callback = UploadManager.callback;
                        if (callback != null) {
                            callback.onUploadResult(result);
                        }
                        UploadManager.complete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadManager.fail(UploadManager.errorMessage);
                }
                return;
            default:
                try {
                    byte code = UploadManager2.parseResultCode(result.replace(" ", ""));
                    if (code != 1) {
                        if (code != 2) {
                            if (code == 3) {
                                // retry by restarting the upload service a limited number of times
                                SignInFileUploader$MediaPendingObject pending = UploadManager2.pendingObject;
                                if (pending != null && ++UploadManager2.restartCount < 6) {
                                    (UploadManager2.serviceIntent = new Intent(UploadManager2.context, SignInFileUploader$SignInPhotoUploadService.class))
                                            .putExtra("pending object", pending);
                                    UploadManager2.context.startService(UploadManager2.serviceIntent);
                                } else {
                                    UploadManager2.fail(UploadManager2.errorMessage);
                                }
                            }
                        } else {
                            if (result.equals("\"code\":44")) {
                                result = UploadManager2.errorMessage;
                            }
                            ResultCallback2 callback = UploadManager2.callback;
                            if (callback != null) {
                                callback.onUploadResult(result);
                            }
                            UploadManager2.reset();
                        }
                    } else {
                        NotificationManager notificationManager = (NotificationManager) UploadManager2.context.getSystemService("notification");
                        Notification notification = UploadManager2.buildNotification(this.bitmap);
                        notification.flags |= 0x10;
                        notificationManager.notify(2916, notification);
                        UploadManager2.cleanupFile(UploadManager2.requestItem.file);
                        ResultCallback2 callback = UploadManager2.callback;
                        if (callback != null) {
                            callback.onUploadResult(result);
                        }
                        UploadManager2.complete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadManager2.fail(UploadManager2.errorMessage);
                }
                return;
        }
    }
}
