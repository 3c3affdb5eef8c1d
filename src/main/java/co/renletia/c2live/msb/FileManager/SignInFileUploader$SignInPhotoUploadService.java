/*
 * An Android service that starts a chunked upload of a photo file through static state shared in
 * UploadManager2 and its MultipartUploader. On each start it reads a pending object from the
 * intent, installs the static callback and a request item, and builds a JPEG preview if none came
 * with the object. It then splits the file into chunks with SHA-1 hex digests, fills the chunk
 * parameters and hands off to uploadChunk(false). A missing file moves on with startNext instead.
 * Every path returns START_NOT_STICKY.
 */
package co.renletia.c2live.msb.FileManager;

import helpers.PreferenceHolder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import app.api.ResultCallback2;
import co.renletia.c2live.utility.BaseApp;
import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.utility.FileManagerConfig;
import app.callbacks.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.TreeMap;

public class SignInFileUploader$SignInPhotoUploadService extends Service {
    public SignInFileUploader$SignInPhotoUploadService() {

    }

    public final FileBinder binder = new FileBinder();
    /**
     * Must be set before the service starts. Each start copies it into the pending object and into
     * UploadManager2, replacing the callback that was lost in the parcel.
     */
    public static ResultCallback2 callback;

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        SignInFileUploader$MediaPendingObject pendingObject =
                intent.getParcelableExtra("pending object");
        ResultCallback2 currentCallback = pendingObject.callback = callback;
        MultipartUploader state = UploadManager2.uploader;
        UploadManager2.running = true;
        SignInFileUploader$UrlUploadRequestItem uploadItem = pendingObject.uploadItem;
        UploadManager2.callback = currentCallback;
        UploadManager2.timestamp = pendingObject.name;
        // With no item, the current plain request is reused and switched to a JPEG photo. A media
        // subclass or a missing request is replaced by a new plain item instead.
        if (uploadItem == null) {
            SignInFileUploader$UrlUploadRequestItem current = UploadManager2.currentRequest;
            if (current != null && !(current instanceof SignInFileUploader$MediaUrlUploadRequestItem)) {
                current.updateRequest("Content-Type: image/jpeg", "photo");
            } else {
                UploadManager2.currentRequest = new SignInFileUploader$UrlUploadRequestItem("Content-Type: image/jpeg", "photo");
            }
        } else {
            UploadManager2.currentRequest = uploadItem;
        }
        SignInFileUploader$UrlUploadRequestItem requestItem = UploadManager2.currentRequest;
        state.fieldName = requestItem.uploadMedia;
        state.contentType = requestItem.uploadContentType;
        File file = new File(pendingObject.filePath);
        if (file.exists()) {
            byte[] data = pendingObject.data;
            // The preview is built only when no bytes came in. The length check also catches the
            // empty array that a parcelled null becomes.
            if (data == null || data.length <= 0) {
                // build a downscaled JPEG preview of the photo
                String path = file.getPath();
                Context context = UploadManager2.appContext;
                // The preview target scales with screen width. For example 1080 * 192 / 720 = 288,
                // or 384 when there is no context.
                int targetSize;
                if (context == null) {
                    targetSize = 384;
                } else {
                    targetSize = CommonUtils.getScreenWidth(context) * 192 / 720;
                }
                File imageFile = new File(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the image size without loading pixels. A size of -1
                // means the file could not be decoded, and the preview is then null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                int outWidth = options.outWidth;
                if (outWidth != -1) {
                    int outHeight = options.outHeight;
                    if (outHeight != -1) {
                        options.inJustDecodeBounds = false;
                        // Uses the smaller of the two axis ratios. For example 4000x3000 with a
                        // target of 288 gives 3000/288 = 10 against 4000/288 = 13, so the ratio is
                        // 10.
                        byte ratio = (byte) (outHeight / targetSize);
                        int widthRatio = outWidth / targetSize;
                        if (widthRatio < ratio) {
                            ratio = (byte) widthRatio;
                        }
                        byte sampleSize;
                        if (ratio == 0) {
                            sampleSize = 0;
                        } else {
                            // Doubles until the sample size passes the ratio, so a ratio of 10
                            // gives 1, 2, 4, 8, then 16. A ratio of 0 leaves 0, which the decoder
                            // treats as no subsampling.
                            for (sampleSize = 1; sampleSize <= ratio; sampleSize *= 2) {}
                        }
                        options.inSampleSize = sampleSize;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        data = outputStream.toByteArray();
                    } else {
                        data = null;
                    }
                } else {
                    data = null;
                }
            }
            UploadManager2.thumbnailBytes = data;
            UploadManager2.currentRequest.file = file;
            UploadManager2.bytesSent = 0;
            MultipartUploader.ready.set(true);
            UploadManager2.currentCount = 0;
            // The tracking id is the millisecond time times ten, with a dot put before the last
            // four digits. For example 123456 becomes "1234560" and then "123.4560". The file id
            // joins the current user id and this value with an underscore.
            StringBuilder builder = new StringBuilder(Long.toString(System.currentTimeMillis() * 10L));
            UploadManager2.trackingId = builder.insert(builder.length() - 4, '.').toString();
            UploadManager2.fileId = session.ProfileStore.getCurrentProfile().user.userId + "_" + UploadManager2.trackingId;
            // Stays -1 until the chunks are built and is set to 0 just before the first upload.
            UploadManager2.chunkIndex = -1;
            UploadManager2.fileLength = 0;
            // Clearing and trimming the shared lists lets go of the previous upload's chunk
            // arrays.
            ArrayList chunks = UploadManager2.chunks;
            chunks.clear();
            ArrayList chunkHashes = UploadManager2.chunkHashes;
            chunkHashes.clear();
            chunks.trimToSize();
            chunkHashes.trimToSize();
            try {
                // Chunk size starts at the memory limit. Media requests for anything other than a
                // photo switch to the disk limit.
                int chunkSize = FileManagerConfig.defaults().memoryLimit;
                TreeMap params = UploadManager2.chunkParams;
                params.clear();
                params.put("file_id", UploadManager2.fileId);
                SignInFileUploader$UrlUploadRequestItem currentItem = UploadManager2.currentRequest;
                if (currentItem instanceof SignInFileUploader$MediaUrlUploadRequestItem) {
                    params.put("user_id_receiver", ((SignInFileUploader$MediaUrlUploadRequestItem) currentItem).sUserID);
                    params.put("media_type", ((SignInFileUploader$MediaUrlUploadRequestItem) UploadManager2.currentRequest).sMediaType);
                    params.put("feature", ((SignInFileUploader$MediaUrlUploadRequestItem) UploadManager2.currentRequest).sFeature);
                    if (!"photo".equals(UploadManager2.currentRequest.uploadMedia)) {
                        chunkSize = FileManagerConfig.defaults().diskLimit;
                    }
                } else if (UploadManager2.smallDevice) {
                    if (!UploadManager2.isJpeg(file.getAbsolutePath())) {
                        PreferenceHolder listener = UploadManager2.lock;
                        if (listener != null) {
                            listener.onResponse(UploadManager2.errorJson(10001, BaseApp.instance.appContext.getString(2131952332)));
                        }
                        return START_NOT_STICKY;
                    }
                } else {
                    // Other plain requests start a FileCheckRunnable on its own thread while
                    // chunking goes on here.
                    new Thread(new FileCheckRunnable(file, 1)).start();
                }
                // split the file into chunks and keep a SHA-1 hex digest of each
                FileInputStream stream = new FileInputStream(file);
                // fileLength comes from available() on the newly opened stream. For example a
                // 2500-byte file with 1000-byte chunks reads 1000, 1000, then 500. A next size of
                // 0 makes read return 0, which ends the loop, so an empty file gives no chunks.
                int size = Math.min(chunkSize, UploadManager2.fileLength = stream.available());
                byte[] buffer = new byte[size];
                int nextSize;
                for (int read = stream.read(buffer, 0, size); read > 0; read = stream.read(buffer, 0, nextSize)) {
                    // Made once and reused. Each digest call resets it for the next chunk.
                    if (UploadManager2.sha1Digest == null) {
                        UploadManager2.sha1Digest = MessageDigest.getInstance("SHA-1");
                    }
                    byte[] digest = UploadManager2.sha1Digest.digest(buffer);
                    StringBuilder hexBuilder = UploadManager2.logBuilder;
                    hexBuilder.setLength(0);
                    for (byte value : digest) {
                        // Adding 256 and dropping the first character gives two lowercase hex
                        // digits. For example 0x0a gives 266, which is "10a", then "0a".
                        hexBuilder.append(Integer.toString((value & 0xff) + 256, 16).substring(1));
                    }
                    chunkHashes.add(hexBuilder.toString());
                    // Cloned because the buffer is reused for the next chunk of the same size.
                    chunks.add(buffer.clone());
                    nextSize = Math.min(chunkSize, stream.available());
                    // A new buffer is made only for a shorter final chunk, so that its digest
                    // covers only real bytes.
                    if (nextSize > 0 && nextSize != chunkSize) {
                        buffer = new byte[nextSize];
                    }
                }
                UploadManager2.chunkTotal = chunks.size();
                stream.close();
                UploadManager2.chunkIndex = 0;
                SignInFileUploader$UrlUploadRequestItem finalItem = UploadManager2.currentRequest;
                state.contentType = finalItem.uploadContentType;
                state.fieldName = finalItem.uploadMedia;
                state.fileSize = UploadManager2.fileLength;
                UploadManager2.uploadChunk(false);
            } catch (Exception e) {
                UploadManager2.onFailure(UploadManager2.errorMessage);
            }
            return START_NOT_STICKY;
        }
        // A missing file skips this upload and moves on to the next one.
        UploadManager2.startNext();
        return START_NOT_STICKY;
    }

}
