/*
 * Interprets the server's reply to an upload and drives the matching manager's queue. State 0
 * works on UploadManager, and any other state works on UploadManager2 through a parallel branch.
 * The reply, with spaces removed, is classified into a code. Code 1 finishes the item, code 2
 * reports an error and moves on, and code 3 restarts the upload service for the same pending
 * object up to a limit. Any exception in a branch is printed and reported as a failure with the
 * manager's error message.
 */
package co.renletia.c2live.msb.FileManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import app.api.ResultCallback2;

public final class UploadResultCallback implements ResultCallback2 {
    public final Bitmap bitmap;
    public final int state;

    public UploadResultCallback(Bitmap bitmap, int state) {
        this.state = state;
        this.bitmap = bitmap;
    }

    @Override
    public final void onResponse(String result) {
        // The state is fixed at construction, so each instance always talks to the same manager.
        switch (this.state) {
            case 0:
                try {
                    // Spaces are removed only for classification, so the code-44 check and the
                    // callbacks below see the original string. Codes other than 1, 2 and 3 cause
                    // no action at all.
                    byte code = UploadManager.classifyError(result.replace(" ", ""));
                    if (code != 1) {
                        if (code != 2) {
                            if (code == 3) {
                                // retry by restarting the upload service a limited number of times
                                FileUploader$MediaPendingObject pending = UploadManager.currentPending;
                                // Because of short-circuiting, a null pending item fails at once
                                // without counting. Starting from 0, increments 1 through 5
                                // restart the service, and the sixth code-3 reply reports failure.
                                if (pending != null && ++UploadManager.attempts < 6) {
                                    (UploadManager.serviceIntent = new Intent(UploadManager.context, FileUploader$UploadingService.class))
                                            .putExtra("pending object", pending);
                                    UploadManager.context.startService(UploadManager.serviceIntent);
                                } else {
                                    UploadManager.onUploadFailed(UploadManager.errorMessage);
                                }
                            }
                        } else {
                            // This exact match runs on the unstripped reply, so the same text with
                            // spaces is passed through as is. On a match, the manager's error
                            // message replaces the raw code.
                            if (result.equals("\"code\":44")) {
                                result = UploadManager.errorMessage;
                            }
                            ResultCallback2 callback = UploadManager.callback;
                            if (callback != null) {
                                callback.onResponse(result);
                            }
                            // After an error the queue moves on to the next item rather than
                            // retrying this one.
                            UploadManager.processNextItem();
                        }
                    } else {
                        NotificationManager notificationManager = (NotificationManager) UploadManager.context.getSystemService("notification");
                        Notification notification = UploadManager.buildCompletionNotification(this.bitmap);
                        // 0x10 is Notification.FLAG_AUTO_CANCEL, so tapping the notification
                        // dismisses it.
                        notification.flags |= 0x10;
                        // Both branches use the same id, so a newer completion notice replaces the
                        // earlier one.
                        notificationManager.notify(2916, notification);
                        // If currentRequest is null this throws and ends in the catch below, after
                        // the notification has already been shown.
                        UploadManager.secureDelete(UploadManager.currentRequest.file);
                        ResultCallback2 callback = UploadManager.callback;
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                        // The listener receives the result before the queue advances.
                        UploadManager.advanceQueue();
                    }
                } catch (Exception e) {
                    // This covers every step of the branch, including classification and the
                    // notification calls.
                    e.printStackTrace();
                    UploadManager.onUploadFailed(UploadManager.errorMessage);
                }
                return;
            // Mirrors state 0 using UploadManager2. Retries restart
            // SignInFileUploader$SignInPhotoUploadService and count in retryCount, with the same
            // limit of six.
            default:
                try {
                    byte code = UploadManager2.classifyError(result.replace(" ", ""));
                    if (code != 1) {
                        if (code != 2) {
                            if (code == 3) {
                                // retry by restarting the upload service a limited number of times
                                SignInFileUploader$MediaPendingObject pending = UploadManager2.currentPending;
                                if (pending != null && ++UploadManager2.retryCount < 6) {
                                    (UploadManager2.serviceIntent = new Intent(UploadManager2.appContext, SignInFileUploader$SignInPhotoUploadService.class))
                                            .putExtra("pending object", pending);
                                    UploadManager2.appContext.startService(UploadManager2.serviceIntent);
                                } else {
                                    UploadManager2.onFailure(UploadManager2.errorMessage);
                                }
                            }
                        } else {
                            // The same raw-reply match as above, substituting UploadManager2's
                            // error message.
                            if (result.equals("\"code\":44")) {
                                result = UploadManager2.errorMessage;
                            }
                            ResultCallback2 callback = UploadManager2.callback;
                            if (callback != null) {
                                callback.onResponse(result);
                            }
                            UploadManager2.startNext();
                        }
                    } else {
                        NotificationManager notificationManager = (NotificationManager) UploadManager2.appContext.getSystemService("notification");
                        Notification notification = UploadManager2.buildNotification(this.bitmap);
                        notification.flags |= 0x10;
                        notificationManager.notify(2916, notification);
                        // The finished request's file is passed to shred, and then the listener
                        // and the queue are updated in the same order as state 0.
                        UploadManager2.shred(UploadManager2.currentRequest.file);
                        ResultCallback2 callback = UploadManager2.callback;
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                        UploadManager2.finishCurrent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadManager2.onFailure(UploadManager2.errorMessage);
                }
                return;
        }
    }
}
