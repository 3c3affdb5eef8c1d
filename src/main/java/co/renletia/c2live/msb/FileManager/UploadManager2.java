package co.renletia.c2live.msb.FileManager;

import helpers.PreferenceHolder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.renletia.c2live.livestream1.DeferredFileManagerTask;
import co.renletia.c2live.utility.BaseApp;

import java.io.File;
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

import app.api.ResultCallback2;

public abstract class UploadManager2{
  /* --- class variables --- */
  public static Intent serviceIntent; public static int status=0; public static byte[] thumbnailBytes; public static final String errorMessage = FileManager.getErrorMessage(); public static DeferredFileManagerTask retryRunnable; public static final ArrayList<byte[]> chunks=new ArrayList<>(); public static final ArrayList<String> chunkHashes=new ArrayList<>(); public static SignInFileUploader$UrlUploadRequestItem currentRequest; public static Handler handler; public static int pendingCount; public static int currentCount=0; public static int chunkIndex; public static int chunkTotal; public static int bytesSent=-1; public static MessageDigest sha1Digest; public static Context appContext; public static String fileId; public static String trackingId; public static String timestamp; public static ResultCallback2 callback; public static final MultipartUploader uploader = new MultipartUploader(); public static final StringBuilder sha1Builder=new StringBuilder(); public static final StringBuilder logBuilder=new StringBuilder(); public static boolean running=false; public static final LinkedList<SignInFileUploader$MediaPendingObject> pendingQueue =new LinkedList<>(); public static final PreferenceHolder lock =new PreferenceHolder(11); public static final TreeMap<String,Object> allParams =new TreeMap<>(); public static int retryCount=0; public static final TreeMap<String,Object> chunkParams =new TreeMap<>(); public static SignInFileUploader$MediaPendingObject currentPending = null; public static ArrayList uploadedItems;
  public static int fileLength = 0;
  /* small-device flag and notification state */
  public static final boolean smallDevice=Runtime.getRuntime().availableProcessors()<2; public static int iconSize=-1; public static final Intent contentIntent=new Intent();

  /**
   * Builds the "upload complete" notification, with the bitmap scaled as large icon when given.
   */
  public static Notification buildNotification(Bitmap b) {
    // -1 means not yet resolved. The size is looked up once and cached, with 128 px when there is
    // no context.
    if (iconSize == -1) {
      Context context = appContext;
      if (context != null) {
        iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
      } else {
        iconSize = 128;
      }
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext).setSmallIcon(2131231349)
            .setColor(ContextCompat.getColor(appContext, 2131099683)).setContentTitle(appContext.getString(2131951693))
            .setContentText("Your upload is complete!").setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(appContext, 0, contentIntent, 1140850688));
    if (b != null) {
      int size = iconSize;
      // Scales to a square of iconSize without filtering.
      builder.setLargeIcon(Bitmap.createScaledBitmap(b, size, size, false));
    }
    return builder.build();
  }

  /**
   * Sends the final save request for the current upload.
   *
   * Collects the file id, sha1 and request fields (plus the thumbnail for media
   * uploads) and posts them to /v2/media/save_multipart or /v2/photo/save_multipart.
   *
   */
  public static void uploadFile() {

    // allParams is static and shared across uploads, so fields from the previous file must be
    // cleared. TreeMap keeps the fields sorted by key.
    allParams.clear();

    Bitmap thumbnailImage = (thumbnailBytes == null) ? null : BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);

    /* for media objects we set uploader fields & parameters */
    if(currentRequest instanceof SignInFileUploader$MediaUrlUploadRequestItem){
      SignInFileUploader$MediaUrlUploadRequestItem mr=(SignInFileUploader$MediaUrlUploadRequestItem)currentRequest;
      allParams.put("user_id_receiver",mr.sUserID);
      if(mr.sConversationID!=null) allParams.put("conversation_id",mr.sConversationID);
      allParams.put("tracking_id",trackingId);
      allParams.put("feature",mr.sFeature);
      // Width, height and the thumb part are sent only when a thumbnail exists.
      if (thumbnailBytes != null){
        allParams.put("width",mr.iWidth);
        allParams.put("height",mr.iHeight);
        uploader.fieldName="thumb";
        uploader.thumbnailBytes = thumbnailBytes;
        uploader.contentType="Content-Type: image/jpeg";
      }
      allParams.put("media_type",mr.sMediaType);
    }
    allParams.put("file_id", fileId);
    allParams.put("sha1_file", sha1Builder.toString());
    allParams.put("import",currentRequest.boImport?1:0);

    UploadResultCallback futureCallback=new UploadResultCallback(thumbnailImage, 1);
    if(currentRequest instanceof SignInFileUploader$MediaUrlUploadRequestItem){
      uploader.upload("/v2/media/save_multipart", allParams,futureCallback,timestamp);
    }else{
      // Only the photo save request carries this flag.
      allParams.put("is_welcome_steps", Boolean.TRUE);
      uploader.upload("/v2/photo/save_multipart", allParams,futureCallback,timestamp);
    }
  }

  /**
   * Chunked upload step.
   *
   * Sends the current file chunk. For media uploads every chunk but the last
   * reports its end position minus one.
   *
   */
  public static void uploadChunk(final boolean fileErrorOrNotFound) {

    // Prepare parameters for this chunk
    try{
      chunkParams.put("sha1_file",chunkHashes.get(chunkIndex));
      chunkParams.put(currentRequest.uploadContentType,chunkIndex);

      if(!fileErrorOrNotFound) {
        // bytesSent starts at -1, so after a 1000-byte first chunk it is 999, the zero-based index
        // of the last byte sent. When the file had an error, the same chunk is re-sent without
        // advancing the count.
        bytesSent += chunks.get(chunkIndex).length;

      }

      if(currentRequest instanceof SignInFileUploader$MediaUrlUploadRequestItem){
        // A non-last media chunk reports one less. After a 1000-byte first chunk it sends 998,
        // while the last chunk and every photo chunk send bytesSent itself.
        if(chunkIndex<(chunkTotal-1))
          chunkParams.put("end_byte_position",(bytesSent-1));
        else
          chunkParams.put("end_byte_position",bytesSent);

        uploader.upload("/v2/media/upload_multipart_chunk",chunkParams,lock,timestamp);
      }else{
        chunkParams.put("end_byte_position",bytesSent);
        uploader.upload("/v2/photo/upload_multipart_chunk",chunkParams,lock,timestamp);
      }

    }catch(Exception e){
      onFailure(errorMessage);
    }
  }

  /**
   * Classifies the server response by the error code it contains.
   *
   * @param resultJson       The server response in JSON string format.
   * @return                 5 for code 10001, 3 for 4410 and 50,
   *                         1 for 21/20/26, 2 for 90, 44 and the 4xxx file codes,
   *                         4 for 110, otherwise 0.
   */
  public static byte classifyError(String resultJson) {

    if (resultJson.contains("\"code\":10001")) {
      return 5;
    }

    // 4410 is checked before the "44" test below, because contains() would also match 4410 there.
    // 4410 always yields 3. The first time it also lifts retryCount to 4.
    if (resultJson.contains("\"code\":4410")) {
      if (retryCount < 4) {
        retryCount = 4;
        return 3;
      }
    } else {
      if (resultJson.contains("\"code\":21")
              || resultJson.contains("\"code\":20")
              || resultJson.contains("\"code\":26")) {
        return 1;
      }
      if (resultJson.contains("\"code\":90")
              || resultJson.contains("\"code\":44")
              || resultJson.contains("\"code\":4314")
              || resultJson.contains("\"code\":4315")
              || resultJson.contains("\"code\":4305")
              || resultJson.contains("\"code\":4306")
              || resultJson.contains("\"code\":4027")
              || resultJson.contains("\"code\":4028")
              || resultJson.contains("\"code\":4029")
              || resultJson.contains("\"code\":4332")) {
        return 2;
      }
      // Code 50 skips this block and falls through to return 3, the same result as 4410.
      if (!resultJson.contains("\"code\":50")) {
        if (resultJson.contains("\"code\":110")) {
          return 4;
        }
        return 0;
      }
    }
    return 3;
  }

  /**
   * Handles failure result after upload fails.
   *
   * Responsibilities:
   * - calls external callback if set
   * - finishes current file
   * - proceeds to next file in queue
   *
   */
  public static void onFailure(final String errorMsg) {

    if(callback!=null) {
      // The callback is read once into a local before it is invoked. The item finishes even when
      // no callback is set.
      final ResultCallback2 cb = callback;
      cb.onResponse(errorMsg);
    }

    finishCurrent();
  }

  public static String errorJson(int code,String message){
    JSONObject json = new JSONObject();
    JSONObject errorJson = new JSONObject();
    try {
      errorJson.put("code",code);
      errorJson.put("message",message);
      json.put("status",errorJson);
      return json.toString();
    }catch (JSONException e){
      // If a put fails, this returns whatever was built so far, which may be "{}". The normal
      // shape is {"status":{"code":…,"message":…}}.
      return json.toString();
    }
  }

  /**
   * Validates whether image file is a valid JPEG.
   *
   * Checks header (FF D8) and footer (FF D9) markers.
   *
   */
  public static boolean isJpeg(final String path) throws IOException{
    RandomAccessFile fis = null;
    try{
      fis = new RandomAccessFile(path, "r");
      final long fileSize = fis.length();

      // Files under 10 bytes are rejected before any read.
      if (fileSize < 10) return false;

      final byte[] header = new byte[2], footer = new byte[2];

      fis.readFully(header); //header
      fis.seek(fileSize - 2); //seek to trailer
      fis.readFully(footer); //footer
      return (header[0] == (byte) 0xFF && header[1] == (byte) 0xD8) && (footer[0] == (byte) 0xFF && footer[1] == (byte) 0xD9);

    }finally{
      // The file is closed on every path. IOException from opening or reading reaches the caller.
      if(fis!=null) fis.close();
    }
  }

  /**
   * Completes current upload.
   *
   * Records the current item, removes it from the queue and moves on to the next one.
   *
   */
  public static void finishCurrent() {
    if(uploadedItems==null) {
      uploadedItems=new ArrayList();
    }
    // The item is recorded before startNext removes it from the queue. Failed items reach here
    // through onFailure too.
    if (currentPending != null) {
      uploadedItems.add(currentPending);
    }

    startNext();
  }

  /**
   * Starts the next item in the upload queue.
   *
   * Resets the upload state, removes current and starts the upload service.
   * Stops service if queue is empty.
   *
   */
  public static void startNext() {

    // remove current item from pending if exists
    if(currentPending!=null) {
      if(!pendingQueue.isEmpty()) {
        pendingQueue.remove(0);
      }
    }

    running=false;
    retryCount =0;
    status = 0;

    if(appContext==null){
      appContext = BaseApp.instance.appContext;
    }

    if ((pendingQueue != null) && !pendingQueue.isEmpty()){
      currentPending = pendingQueue.getFirst();
      SignInFileUploader$SignInPhotoUploadService.callback = currentPending.callback;

      //Start the upload service for the head of the queue
      serviceIntent = new Intent(appContext, SignInFileUploader$SignInPhotoUploadService.class);
      serviceIntent.putExtra("pending object", currentPending);
      appContext.startService(serviceIntent);
    }else{
      // The context is cleared only after stopping a started service. It is reloaded from BaseApp
      // on the next call.
      if(serviceIntent != null){
        appContext.stopService(serviceIntent);
        currentPending = null;
        appContext=null;
      }
    }
  }

  /**
   * Schedules a retry.
   *
   * The retry task runs after count * 2 seconds.
   *
   */
  public static void scheduleRetry(int count) {
    if (handler == null) {
      // The no-argument Handler binds to the Looper of the thread that makes the first call.
      handler = new Handler();
    }
    if (retryRunnable == null) {
      retryRunnable = new DeferredFileManagerTask(2);
    }
    // The delay grows linearly, so count 3 waits 6000 ms. The handler and the task are created
    // once and then reused.
    handler.postDelayed(retryRunnable, 2000 * count);
  }

  /**
   * Overwrites file content multiple times before deleting.
   *
   */
  public static void shred(File file) throws IOException{
    if (file != null) {
      if (file.exists()) {

        long fileSize = file.length();
        byte[] randombyte = new byte[(int) fileSize];
        Arrays.fill(randombyte, (byte) 0);
        FileOutputStream fos;

        Random rng = new Random();
        rng.nextBytes(randombyte);
        boolean filler=true;
        int bytesWriten=0;
        byte passCount=0;
        byte Fill=0;
        // Each pass reopens the file, so it is truncated and rewritten from the start. The passes
        // write random bytes, then 0x01, then 0x00, and the loop ends when passCount reaches 2. An
        // empty file skips the loop and is only deleted.
        while(bytesWriten<fileSize && filler){
          bytesWriten+=randombyte.length;
          fos = new FileOutputStream(file);
          fos.write(randombyte);
          fos.flush();
          fos.close();
          if(bytesWriten>=fileSize){
            filler=(passCount++)<2;
            if(filler){
              Fill--;
              Fill=(byte)Math.abs(Fill);
              Arrays.fill(randombyte, Fill);
              filler=true;
              bytesWriten=0;
            }
          }
        }
        file.delete();
      }
    }
  }

  /** Same as {@link #enqueue}: queues the sign-up photo for upload (ResponseHandler kind 8). */
  public static void upload(File file, ResultCallback2 resultCallback) {
    enqueue(file, resultCallback);
  }

  /**
   * this will add file to the pendingQueue which will get uploaded by the service
   */
  public static void enqueue(File file, ResultCallback2 resultCallback) {

    // Holds the class lock so additions to the shared queue and the start decision happen
    // together.
    synchronized(UploadManager2.class){

      String canonicalPath;
      canonicalPath = file.getAbsolutePath();

      // This local shadows the static trackingId. It holds whole seconds, so two files queued in
      // the same second share a value.
      String trackingId = String.valueOf(System.currentTimeMillis() / 1000L);

      SignInFileUploader$MediaPendingObject pendingObject = new SignInFileUploader$MediaPendingObject(canonicalPath, resultCallback, trackingId);
      pendingQueue.add(pendingObject);

      // A new upload starts only when none is running. Otherwise the item waits in the queue.
      if(!running){
        startNext();
      }

    }
  }

}
