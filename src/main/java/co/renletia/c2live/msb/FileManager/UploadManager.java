/*
 * Queues files and uploads each one to the server in chunks. Each chunk is sent with a SHA-1 hex
 * digest and its end byte position, and a final save request carries the metadata and an optional
 * JPEG thumbnail. enqueue adds to pendingList; processNextItem hands the head of pendingList to
 * FileUploader$UploadingService. startUpload builds the thumbnail, the ids and the chunk list, and
 * then calls uploadNextChunk. All progress lives in static fields shared by every method, so
 * startUpload must reset them before chunking. enqueue starts work only when isUploading is false.
 * Failures go through onUploadFailed, then advanceQueue, then processNextItem.
 */
package co.renletia.c2live.msb.FileManager;

import helpers.PreferenceHolder;
import core.AppContainer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.renletia.c2live.R;
import co.renletia.c2live.livestream1.DeferredFileManagerTask;
import co.renletia.c2live.utility.BaseApp;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.utility.FileManagerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadManager {
    /**
     * Resolved once at class load and passed to the callback whenever a chunking or sending step
     * throws.
     */
    public static final String errorMessage = FileManager.getErrorMessage();
    public static final ArrayList chunks = new ArrayList();
    public static final ArrayList chunkHashes = new ArrayList();
    public static FileUploader$MediaPendingObject currentPending;
    public static app.api.ResultCallback2 callback;
    public static int chunkIndex;
    public static int chunkTotal;
    public static final FileUploader requester = new FileUploader();
    public static FileUploader$UrlUploadRequestItem currentRequest;
    public static MessageDigest sha1Digest;
    public static String fileId;
    public static String trackingId;
    public static byte[] thumbnailBytes;
    /**
     * Running count of bytes already sent; -1 until startUpload has split the file, then reset to
     * 0 before the first chunk.
     */
    public static int bytePosition = -1;
    public static int fileLength = 0;
    public static final StringBuilder sha1Builder = new StringBuilder();
    public static final StringBuilder hexBuilder = new StringBuilder();
    public static boolean isUploading = false;
    public static final LinkedList pendingList = new LinkedList();
    public static Context context;
    public static Intent serviceIntent;
    public static String requestTag;
    public static int attempts = 0;
    /**
     * Pixel size cached on first use by buildCompletionNotification; -1 means not yet measured.
     */
    public static int largeIconSize = -1;
    public static final Intent contentIntent = new Intent();


    /**
     * Receives every chunk response, and the error JSON when the single-core JPEG check fails.
     */
    public static final PreferenceHolder requestQueue = new PreferenceHolder(10);
    /**
     * Reused for each save request and cleared at the start of sendSaveRequest, so fields from an
     * earlier upload do not leak in.
     */
    public static final TreeMap formParams = new TreeMap();

    private static final int STATE_IDLE = 0;
    private static final int STATE_PROCESSING = 1;
    private static final int STATE_RETRY_WAIT = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_FATAL = 4;
    private static final int STATE_LARGE = 5;

    /**
     * Builds an auto-cancelling notification; when a thumbnail bitmap is given, it is scaled to a
     * square of largeIconSize pixels on each side.
     */
    public static Notification buildCompletionNotification(Bitmap largeIcon) {
        if (largeIconSize == -1) {
            Context ctx = context;
            if (ctx != null) {
                largeIconSize = ctx.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            } else {
                // Fallback when no context exists to read the platform large-icon dimension.
                largeIconSize = 128;
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(2131231349)
                .setColor(ContextCompat.getColor(context, 2131099683)).setContentTitle(context.getString(2131951693))
                .setContentText("Your upload is complete!").setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, contentIntent, 1140850688));
        if (largeIcon != null) {
            int size = largeIconSize;
            builder.setLargeIcon(Bitmap.createScaledBitmap(largeIcon, size, size, false));
        }
        return builder.build();
    }

    /**
     * Sends the final save request after the chunks. It uses the media endpoint for
     * FileUploader$MediaUrlUploadRequestItem and the photo endpoint otherwise, and passes the
     * decoded thumbnail to UploadResultCallback.
     */
    public static void sendSaveRequest() {
        formParams.clear();
        Bitmap thumbnail = thumbnailBytes == null ? null : BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
        if (currentRequest instanceof FileUploader$MediaUrlUploadRequestItem) {
            FileUploader$MediaUrlUploadRequestItem file = ((FileUploader$MediaUrlUploadRequestItem) currentRequest);
            formParams.put("user_id_receiver", file.sUserID);
            if (file.sConversationID != null) {
                formParams.put("conversation_id", file.sConversationID);
            }
            formParams.put("tracking_id", trackingId);
            formParams.put("feature", file.sFeature);
            // Width, height and the thumbnail part are attached only when thumbnail bytes exist;
            // an empty array still counts as present here.
            if (thumbnailBytes != null) {
                formParams.put("width", file.iWidth);
                formParams.put("height", file.iHeight);
                requester.fieldName = "thumb";
                requester.thumbBytes = thumbnailBytes;
                requester.contentTypeHeader = "Content-Type: image/jpeg";
            }
            formParams.put("media_type", file.sMediaType);
        }
        formParams.put("file_id", fileId);
        formParams.put("sha1_file", sha1Builder.toString());
        // Sent as 1 or 0 rather than a boolean.
        formParams.put("import", currentRequest.boImport ? 1 : 0);
        UploadResultCallback callback = new UploadResultCallback(thumbnail, 0);
        if (currentRequest instanceof FileUploader$MediaUrlUploadRequestItem) {
            requester.upload("/v2/media/save_multipart", formParams, callback, requestTag);
        } else {
            requester.upload("/v2/photo/save_multipart", formParams, callback, requestTag);
        }
    }

    /**
     * Raised to STATE_FATAL only by a 4410 code in classifyError and reset to STATE_IDLE by
     * processNextItem.
     */
    public static int errorLevel = STATE_IDLE;

    /**
     * Maps a server error body to one of the STATE_ constants by substring match on the JSON
     * "code" field. Because matching is by prefix, "\"code\":20" also matches 200 or 2001, so
     * order matters. For example, 4410 is tested before the broader "\"code\":44" and therefore
     * yields STATE_ERROR, not STATE_RETRY_WAIT.
     */
    public static byte classifyError(String errorText) {
        if (errorText.contains("\"code\":10001")) return STATE_LARGE;

        if (errorText.contains("\"code\":4410")) {
            // Records the more severe level for later checks while returning the milder
            // STATE_ERROR to the caller.
            if (errorLevel < STATE_FATAL) {
                errorLevel = STATE_FATAL;
            }
            return STATE_ERROR;
        }

        if (errorText.contains("\"code\":21") || errorText.contains("\"code\":20")
                || errorText.contains("\"code\":26")) return STATE_PROCESSING;

        if (errorText.contains("\"code\":90") || errorText.contains("\"code\":44")
                || errorText.contains("\"code\":4314") || errorText.contains("\"code\":4315")
                || errorText.contains("\"code\":4305") || errorText.contains("\"code\":4306")
                || errorText.contains("\"code\":4027") || errorText.contains("\"code\":4028")
                || errorText.contains("\"code\":4029") || errorText.contains("\"code\":4332"))
            return STATE_RETRY_WAIT;

        if (errorText.contains("\"code\":50")) return STATE_ERROR;

        if (errorText.contains("\"code\":110")) return STATE_FATAL;

        // Text with none of the listed codes is treated as no error.
        return STATE_IDLE;
    }

    public static int uploadState = STATE_IDLE;
    public static Handler handler;

    /**
     * Prepares and starts one upload: it picks the request item, builds a thumbnail if none was
     * given, creates the tracking and file ids, reads the file into chunks and sends the first
     * chunk.
     */
    public static void startUpload(FileUploader$MediaPendingObject pending) {
        isUploading = true;
        FileUploader$UrlUploadRequestItem uploadItem = pending.uploadItem;
        callback = pending.callback;
        requestTag = pending.name;

        // Without an item, a plain (non-media) request is reused and reset to a JPEG photo upload;
        // a media request is replaced by a new plain one.
        if (uploadItem == null) {
            if (currentRequest != null && !(currentRequest instanceof FileUploader$MediaUrlUploadRequestItem)) {
                currentRequest.updateRequest("Content-Type: image/jpeg", "photo");
            } else {
                currentRequest = new FileUploader$UrlUploadRequestItem("Content-Type: image/jpeg", "photo");
            }
        } else {
            currentRequest = uploadItem;
        }

        requester.fieldName = currentRequest.uploadMedia;
        requester.contentTypeHeader = currentRequest.uploadContentType;

        File file = new File(pending.filePath);
        // A missing file is skipped and the queue moves on without calling the result callback.
        if (!file.exists()) {
            advanceQueue();
            return;
        }

        byte[] thumbBytes = pending.data;
        if (thumbBytes == null || thumbBytes.length <= 0) {
            String filePath = file.getPath();
            // Thumbnail target scales with screen width: a 1080-pixel-wide screen gives
            // 1080*192/720 = 288.
            int targetSize = context == null
                    ? 384
                    : CommonUtils.getScreenWidth(context) * 192 / 720;

            File imageFile = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

            int rawWidth = options.outWidth;
            int rawHeight = options.outHeight;

            // outWidth and outHeight stay -1 when the bounds decode cannot read the image, so no
            // thumbnail is sent.
            if (rawWidth == -1 || rawHeight == -1) {
                thumbBytes = null;
            } else {
                options.inJustDecodeBounds = false;
                // Sample ratio is the smaller of the height and width ratios. For a 4000x3000
                // image with target 288, the ratios are 13 and 10, so the ratio is 10.
                byte ratio = (byte) (rawHeight / targetSize);
                int widthRatio = rawWidth / targetSize;
                if (widthRatio < ratio) {
                    ratio = (byte) widthRatio;
                }

                // Rounds up to the first power of two strictly above the ratio, so 10 becomes 16.
                // A ratio of 0 (image smaller than the target) is left as 0, which BitmapFactory
                // treats as 1.
                if (ratio != 0) {
                    byte power = 1;
                    while (power <= ratio) power <<= 1;
                    ratio = power;
                }

                options.inSampleSize = ratio;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

                // A failed full decode yields an empty array rather than null.
                if (bitmap == null) {
                    thumbBytes = new byte[0];
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    thumbBytes = baos.toByteArray();
                }
            }
        }

        thumbnailBytes = thumbBytes;
        currentRequest.file = file;
        uploadState = STATE_IDLE;
        // Resets the shared upload flag and the chunk counter before any chunk is sent.
        FileUploader.uploadAllowed.set(true);
        chunkIndex = STATE_IDLE;

        // Tracking id is the millisecond time times ten with a dot before the last four digits,
        // e.g. 1234567890123 gives "1234567890.1230". The file id prefixes it with the user id and
        // "_".
        StringBuilder idBuilder = new StringBuilder(Long.toString(System.currentTimeMillis() * 10L));
        trackingId = idBuilder.insert(idBuilder.length() - 4, '.').toString();
        fileId = AppContainer.getProfile().user.userId + "_" + trackingId;

        bytePosition = -1;
        fileLength = 0;

        chunks.clear();
        chunkHashes.clear();
        chunks.trimToSize();
        chunkHashes.trimToSize();

        try {
            // Chunk size: memoryLimit by default, but diskLimit for media requests whose media is
            // not "photo".
            int memoryLimit = FileManagerConfig.defaults().memoryLimit;
            chunkParams.clear();
            chunkParams.put("file_id", fileId);

            if (currentRequest instanceof FileUploader$MediaUrlUploadRequestItem) {
                chunkParams.put("user_id_receiver", ((FileUploader$MediaUrlUploadRequestItem) currentRequest).sUserID);
                chunkParams.put("media_type", ((FileUploader$MediaUrlUploadRequestItem) currentRequest).sMediaType);
                chunkParams.put("feature", ((FileUploader$MediaUrlUploadRequestItem) currentRequest).sFeature);

                if (!"photo".equals(currentRequest.uploadMedia)) {
                    memoryLimit = FileManagerConfig.defaults().diskLimit;
                }
            } else if (isSingleCore) {
                // On a single-core device the JPEG check runs synchronously. A failure sends error
                // code 10001, which classifyError maps to STATE_LARGE, and stops without reading
                // the file.
                if (!isValidJpeg(file.getAbsolutePath())) {
                    if (requestQueue != null) {
                        requestQueue.onResponse(buildErrorJson(10001, BaseApp.instance.appContext.getString(R.string.request_error)));
                    }
                    return;
                }
            } else {
                // On multi-core devices the check is handed to FileCheckRunnable on its own
                // thread, and chunking continues right away.
                new Thread(new FileCheckRunnable(file, 0)).start();
            }

            // split the file into chunks and keep a SHA-1 hex digest of each chunk
            FileInputStream fis = new FileInputStream(file);
            // available() is taken as the file length and later sent as requester.fileSize.
            fileLength = fis.available();
            int chunkMark = Math.min(memoryLimit, fileLength);
            byte[] buffer = new byte[chunkMark];
            int bytesRead = fis.read(buffer, 0, chunkMark);

            while (bytesRead > 0) {
                if (sha1Digest == null) {
                    sha1Digest = MessageDigest.getInstance("SHA-1");
                }

                // The digest covers the whole buffer. The buffer is cloned before storing because
                // the same array is reused for the next read.
                byte[] hash = sha1Digest.digest(buffer);
                hexBuilder.setLength(0);
                for (byte b : hash) {
                    // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                    // giving a zero-padded pair: 0x0A becomes "10a", then "0a".
                    hexBuilder.append(Integer.toString((b & 0xFF) + 0x100, 16).substring(1));
                }

                chunkHashes.add(hexBuilder.toString());
                chunks.add(buffer.clone());

                chunkMark = Math.min(memoryLimit, fis.available());
                // A new, smaller buffer is made only for a final partial chunk. With a limit of
                // 1000 and 2500 bytes, the chunks are 1000, 1000 and 500. Once nothing remains,
                // read asks for 0 bytes, returns 0 and ends the loop.
                if (chunkMark > 0 && chunkMark != memoryLimit) {
                    buffer = new byte[chunkMark];
                }
                bytesRead = fis.read(buffer, 0, chunkMark);
            }

            chunkTotal = chunks.size();
            fis.close();
            bytePosition = STATE_IDLE;
            requester.contentTypeHeader = currentRequest.uploadContentType;
            requester.fieldName = currentRequest.uploadMedia;
            requester.fileSize = fileLength;
            uploadNextChunk(false);

        } catch (Exception ignored) {
            onUploadFailed(errorMessage);
        }
    }

    /**
     * Gives the error to the current callback, if any, and then moves to the next queued item.
     */
    public static void onUploadFailed(String error) {
        app.api.ResultCallback2 cb = callback;
        if (cb != null) {
            cb.onResponse(error);
        }
        advanceQueue();
    }

    public static ArrayList pendingQueue;

    /**
     * Records the current item in pendingQueue, which is created lazily, before moving on.
     */
    public static void advanceQueue() {
        if (pendingQueue == null) {
            pendingQueue = new ArrayList();
        }
        if (currentPending != null) {
            pendingQueue.add(currentPending);
        }
        processNextItem();
    }

    /**
     * Produces {"status":{"code":...,"message":...}}. A JSONException is swallowed, so whatever
     * was built so far is returned.
     */
    public static String buildErrorJson(int code, String message) {
        JSONObject statusObj = new JSONObject();
        JSONObject rootObj = new JSONObject();
        try {
            statusObj.put("code", code);
            statusObj.put("message", message);
            rootObj.put("status", statusObj);
        } catch (JSONException ignored) {
        }
        return rootObj.toString();
    }

    /**
     * True only for files of at least 10 bytes that start with the JPEG start marker FF D8 and end
     * with the end marker FF D9. The file is closed in every case.
     */
    public static boolean isValidJpeg(String filePath) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "r");
            long fileSize = raf.length();
            if (fileSize < 10) return false;
            byte[] marker = new byte[2];
            raf.readFully(marker);
            raf.seek(fileSize - 2);
            byte[] endMarker = new byte[2];
            raf.readFully(endMarker);
            return (marker[0] == (byte) 0xFF && marker[1] == (byte) 0xD8
                    && endMarker[0] == (byte) 0xFF && endMarker[1] == (byte) 0xD9);
        } finally {
            if (raf != null) raf.close();
        }
    }

    /**
     * Drops the finished head of pendingList, resets the per-upload flags and starts the service
     * with the next item. When the list is empty, it stops the service and clears currentPending
     * and context.
     */
    public static void processNextItem() {
        if (currentPending != null && !pendingList.isEmpty()) {
            pendingList.remove(0);
        }
        isUploading = false;
        errorLevel = STATE_IDLE;
        attempts = STATE_IDLE;

        if (context == null) {
            context = BaseApp.instance.appContext;
        }

        if (pendingList != null && !pendingList.isEmpty()) {
            currentPending = (FileUploader$MediaPendingObject) pendingList.getFirst();
            FileUploader$UploadingService.callback = currentPending.callback;
            FileUploader$MediaPendingObject pending = currentPending;
            serviceIntent = new Intent(context, FileUploader$UploadingService.class);
            serviceIntent.putExtra("pending object", pending);
            context.startService(serviceIntent);
        } else if (serviceIntent != null) {
            context.stopService(serviceIntent);
            currentPending = null;
            context = null;
        }
    }

    public static DeferredFileManagerTask retryRunnable;

    /**
     * Posts the shared retry task on a handler that is created lazily on the calling thread's
     * looper. The delay grows linearly: attempt 3 waits 6000 ms.
     */
    public static void scheduleRetry(int attemptCount) {
        if (handler == null) {
            handler = new Handler();
        }
        if (retryRunnable == null) {
            retryRunnable = new DeferredFileManagerTask(1);
        }
        handler.postDelayed(retryRunnable, attemptCount * 2000);
    }

    /**
     * Each pass writes the whole file in one write, since the buffer is as large as the file.
     * passNum counts three passes before the loop ends. An empty file skips the loop and is just
     * deleted.
     */
    public static void secureDelete(File file) throws IOException {
        if (file != null && file.exists()) {
            long fileLen = file.length();
            int chunkSize = (int) fileLen;
            byte[] data = new byte[chunkSize];
            int written = 0;
            int passNum = 0;
            int fillValue = 0;
            boolean writeAgain = true;

            Arrays.fill(data, (byte) 0);
            new Random().nextBytes(data);

            // overwrite the file with random bytes, then with 0x01, then with 0x00, and delete it
            while (written < fileLen && writeAgain) {
                written += chunkSize;
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                fos.close();

                if (written >= fileLen) {
                    writeAgain = passNum < 2;
                    passNum++;
                    if (writeAgain) {
                        // fillValue goes 0, then -1 (stored as 1), then 0, giving the 0x01 and
                        // 0x00 passes after the random one.
                        fillValue--;
                        fillValue = (byte) Math.abs(fillValue);
                        Arrays.fill(data, (byte) fillValue);
                        written = 0;
                    }
                }
            }
            file.delete();
        }
    }

    public static final TreeMap chunkParams = new TreeMap();
    /**
     * Evaluated once at class load and used by startUpload to choose between the synchronous and
     * the threaded JPEG check.
     */
    public static final boolean isSingleCore = Runtime.getRuntime().availableProcessors() < 2;

    /**
     * Sends the chunk at chunkIndex; the index is not advanced here. With resend set, bytePosition
     * stays where it was, so the same chunk is sent again with the same end position.
     */
    public static void uploadNextChunk(boolean resend) {
        try {
            chunkParams.put("sha1_file", chunkHashes.get(chunkIndex));
            // The chunk index is stored under the request's content-type string as its key.
            chunkParams.put(currentRequest.uploadContentType, chunkIndex);

            if (!resend) {
                bytePosition += ((byte[]) chunks.get(chunkIndex)).length;
            }

        } catch (Exception ignored) {
            onUploadFailed(errorMessage);
            return;
        }

        PreferenceHolder chunkCallback = requestQueue;

        try {
            if (currentRequest instanceof FileUploader$MediaUrlUploadRequestItem) {
                // Media end positions are inclusive except for the last chunk. For 1000, 1000 and
                // 500 bytes they are 999, 1999 and 2500, while photo uploads send 1000, 2000 and
                // 2500.
                if (chunkIndex < chunkTotal - 1) {
                    chunkParams.put("end_byte_position", bytePosition - 1);
                } else {
                    chunkParams.put("end_byte_position", bytePosition);
                }
                requester.upload("/v2/media/upload_multipart_chunk", chunkParams, chunkCallback, requestTag);
            } else {
                chunkParams.put("end_byte_position", bytePosition);
                requester.upload("/v2/photo/upload_multipart_chunk", chunkParams, chunkCallback, requestTag);
            }
        } catch (Exception ignored) {
            onUploadFailed(errorMessage);
        }
    }

    /** Queues [file] for upload; [resultCallback] gets the server's reply to the finished upload. */
    public static void enqueue(File file, app.api.ResultCallback2 resultCallback) {
        synchronized (UploadManager.class) {
            // The tag is the current time in whole seconds, so two files queued within the same
            // second share a tag.
            String uploadTag = String.valueOf(System.currentTimeMillis() / 1000L);
            pendingList.add(new FileUploader$MediaPendingObject(file.getAbsolutePath(), resultCallback, uploadTag));
            // Starts processing only when no upload is running; otherwise the item waits in
            // pendingList.
            if (!isUploading) {
                processNextItem();
            }
        }
    }
}
