/*
 * Builds a signed multipart/form-data POST and streams it over an HttpURLConnection. upload turns
 * a path into a full URL and, when the network is up and the shared ready flag is set, starts an
 * UploadTask on a single-thread executor. sendRequest merges auth fields with caller data in a
 * sorted map, signs a base string made of the method, URL and encoded parameters, and then writes
 * one body part per remaining entry. The builders and params are instance fields reused by every
 * call and cleared by reset in sendRequest's finally block, so one uploader should carry one
 * request at a time.
 */
package co.renletia.c2live.msb.FileManager;

import android.content.Context;
import android.util.Base64;

import app.secure.CipherStore;

import app.api.ApiRequest;
import app.api.FrameData2;
import app.api.ResultCallback2;
import app.api.ApiClient;

import handlers.ProfileFetchHolder;

import co.renletia.c2live.utility.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class MultipartUploader {

  /* ---------------------------------------------------------------------
   * Fields
   * -------------------------------------------------------------------*/
  public final ExecutorService executor      = Executors.newSingleThreadExecutor();
  /**
   * Sorted by key, so the signature string and the body parts come out in the same order on every
   * call; for example "auth_api" always precedes "caption".
   */
  public final TreeMap<String,Object> params = new TreeMap<>();
  
  public final StringBuilder requestBuffer   = new StringBuilder();
  public final StringBuilder signBuilder     = new StringBuilder();
  public final StringBuilder partBuilder     = new StringBuilder();

  /**
   * Filled by upload and logged by sendRequest, so upload has to run before sendRequest reaches
   * its log line.
   */
  public        StringBuilder urlBuilder;           // full URL for logging
  public static UploadTask     activeTask;
  public static byte[]         lineEnd, boundaryLine, closingBoundary;

  /**
   * Shared by all uploaders; when false, upload starts no task and only replays pendingMessage.
   */
  public static final AtomicBoolean ready = new AtomicBoolean(true);

  public        URL    url;                        // re-used while the URL stays the same
  public        String pendingMessage;
  public        String lastUrl;
  public        long   fileSize;

  /* file meta -------------------------------------------------------------*/
  public String fieldName   = "photo";
  /**
   * Also used as a params key: an entry whose key equals this header text marks the file part, and
   * its value is an index into UploadManager2.chunks.
   */
  public String contentType = "Content-Type: image/jpeg";
  /**
   * Written only when fieldName is "thumb".
   */
  public byte[] thumbnailBytes = null;

  public final StringBuilder responseBuilder = new StringBuilder();
  public final StringBuilder paramBuilder    = new StringBuilder();

  /* ---------------------------------------------------------------------
   * Signs the request and sends it as a multipart POST.
   * -------------------------------------------------------------------*/
  public static String sendRequest(MultipartUploader uploader, String url, Map<String,Object> data, String ts) throws IOException {
    // Returns the response body, UploadManager2.errorMessage when there is no user token, null
    // when no connection opens, and "" on any exception or when UploadManager2.running is false.
    final StringBuilder stringBuffer    = uploader.requestBuffer;
    final StringBuilder signatureBase   = uploader.signBuilder;
    final TreeMap<String,Object> params = uploader.params;

    final String            userId  = CipherStore.getPrimaryToken();
    final String userToken  = CipherStore.getUser();
    if (userToken == null) return UploadManager2.errorMessage;

    /* build params map */
    params.clear();
    params.put("auth_api", CipherStore.getApi());
    params.put("auth_authversion", "3.0");
    params.put("auth_timestamp", ts);
    params.put("auth_user", userToken);
    params.put("auth_device", userId);
    
    // Map values are re-parsed as JSON from their string form; if parsing throws, the entry is
    // dropped.
    for (Map.Entry<String,Object> e : data.entrySet()) {
      try{
        if(e.getValue() instanceof Map) {
          JSONObject jo = new JSONObject(String.valueOf(e.getValue()));
          params.put(e.getKey(), jo.toString());
        }else {
          params.put(e.getKey(), String.valueOf(e.getValue()));
        }
      } catch(Exception ex) {
        // entries that cannot be converted are skipped
      }
    }

    /* === build signature === */
    stringBuffer.append(CipherStore.getKeyPrefix());
    // Base string is "POST&" plus the encoded URL plus "&", then the encoded parameter string,
    // then "&" and the encoded key string.
    signatureBase.append("POST")
                 .append('&')
                 .append(ApiClient.encode(url))
                 .append('&');

    StringBuilder pb = uploader.paramBuilder;
    pb.setLength(0);
    // Each pair becomes key=value with both sides encoded, e.g. {auth_api=a, x=1} gives
    // "auth_api=a&x=1" before the whole string is encoded again.
    for (Map.Entry<String,Object> e : params.entrySet()) {
      if (pb.length()>0) pb.append('&');
      Object k = e.getKey(), v = e.getValue();
      if (k!=null && v!=null) {
    	  // The file-marker entry is left out of the signature.
    	  if( uploader.contentType.equals(k.toString()) ){
    		  continue;
    	  }
    	  String strKey = k.toString();
		  if( (strKey).isEmpty() ){
			  continue;
		  }
	      pb.append(String.format(Locale.US,"%s=%s",
				  ApiClient.encode(strKey),
	       ApiClient.encode(v.toString())));
      }
    }
    signatureBase.append(ApiClient.encode(pb.toString()));

    /* --- base string & digest(secret & device & token), then encrypted and digested --- */
    stringBuffer.append('&').append(userId).append('&')
                .append(CipherStore.getKeySuffix());
    // The key string is prefix, "&", device id, "&", suffix, encoded once before it joins the base
    // string.
    signatureBase.append('&').append(ApiClient.encodeSignature(stringBuffer.toString()));
    String signature = null;
    try{
      // Created once and kept in the static ApiRequest field, so later requests reuse it.
      if (ApiRequest.keyHolder == null) {
        Context context = UploadManager2.appContext;
        ApiRequest.keyHolder = new ProfileFetchHolder(context, 22);
      }
      // The signed bytes are Base64-encoded and then encoded; if signing throws, signature stays
      // null and the request still goes out.
      signature = ApiClient.encodeSignature(Base64.encodeToString(ApiRequest.keyHolder.sign(signatureBase.toString().getBytes()),Base64.DEFAULT));
    }catch(Exception e){
    }

    /* === open HTTPS connection === */
    try{
      // A new URL object is built only when there is no builder yet or the stored path differs
      // from url.
      if(uploader.urlBuilder==null || uploader.lastUrl==null || !uploader.lastUrl.equals(url)) {
        uploader.url = new URL(url);
      }

      HttpURLConnection c = FrameData2.getInstance().openConnection(uploader.url);
      // null here is distinct from the "" returned on exceptions.
      if (c==null) return null;

      c.setDoInput(true);
      c.setDoOutput(true); c.setUseCaches(false);
      c.setRequestMethod("POST");
      c.setRequestProperty("api",           CipherStore.getApi());
      c.setRequestProperty("authversion",   "3.0");
      c.setRequestProperty("version",       "1.6.1");
      c.setRequestProperty("timestamp",     ts);
      c.setRequestProperty("signature",     signature);
      // This boundary text must match the bytes built in initBoundaries, or the server cannot
      // split the parts.
      c.setRequestProperty("Content-Type","multipart/form-data; charset=utf-8; boundary=" +
                      "0xKhTmLbOuNdArY-A81C33C8-6F80-46DC-8878-AB82C6C75726");
      // fileSize is not set in this class, so the caller must assign it first.
      c.setRequestProperty("X-File-Size",   Long.toString(uploader.fileSize));
      c.setReadTimeout(30000); c.setConnectTimeout(30000);
      c.setRequestProperty("user",          userToken);
      c.setRequestProperty("device",        userId);

      final OutputStream os = c.getOutputStream();
      // Needed before the first write, since the static boundary arrays start null.
      initBoundaries();

      /* === body writing loop === */
      StringBuilder pb2 = uploader.partBuilder; pb2.setLength(0);
      for (Map.Entry<String,Object> e : params.entrySet()) {
        // Auth fields travel only in the signature and headers, not in the body.
        if ("auth_api".equals(e.getKey()) || "auth_authversion".equals(e.getKey())||
            "auth_timestamp".equals(e.getKey()) || "auth_user".equals(e.getKey())|| "auth_device".equals(e.getKey())) continue;

        if (uploader.contentType.equals(e.getKey())) {
          pb2.setLength(0); os.write(boundaryLine);
          pb2.append("Content-Disposition: form-data; name=\"").append(uploader.fieldName).append("\"; filename=\"").append(ApiClient.encode("image.jpg")).append("\"").append("\r\n");
          os.write(pb2.toString().getBytes("UTF-8"));
          pb2.setLength(0); pb2.append(uploader.contentType).append("\r\n");
          pb2.append("\r\n");

          os.write(pb2.toString().getBytes("UTF-8"));
          // A non-numeric value throws, which the outer catch turns into "".
          int idx = Integer.parseInt(e.getValue().toString());

          os.write(UploadManager2.chunks.get(idx));
          os.write(lineEnd);
        } else {
          pb2.setLength(0); os.write(boundaryLine);
          //noinspection CharsetObjectCanBeUsed
          pb2.append("Content-Disposition: form-data; name=\"").append(ApiClient.encode((String) e.getKey())).append("\"");
          pb2.append("\r\n"); pb2.append("\r\n");
          os.write(pb2.toString().getBytes("UTF-8"));
          // Plain field values are URL-encoded in the body as they were in the signature.
          os.write(ApiClient.encode((String) e.getValue()).getBytes("UTF-8")); os.write(lineEnd);
        }
      }
      // Adds a second file part from thumbnailBytes, reusing the same header and content type.
      if("thumb".equals(uploader.fieldName)){
        pb2.setLength(0); os.write(boundaryLine);
        pb2.append("Content-Disposition: form-data; name=\"").append(uploader.fieldName).append("\"; filename=\"").append(ApiClient.encode("image2.jpg")).append("\"").append("\r\n");
        os.write(pb2.toString().getBytes("UTF-8"));
        pb2.setLength(0); pb2.append(uploader.contentType).append("\r\n");
        pb2.append("\r\n");
        os.write(pb2.toString().getBytes("UTF-8"));
        os.write(uploader.thumbnailBytes); os.write(lineEnd);
      }
      // The closing boundary ends the body; nothing may be written after close.
      pb2.setLength(0); os.write(closingBoundary); os.flush(); os.close();

      // Checked after the body is sent, so a stopped upload returns "" without reading the status.
      if (!UploadManager2.running) return "";
      int status = c.getResponseCode();
      // Logs urlBuilder, which upload must have set.
      FileManager.log(" URL: " + uploader.urlBuilder.toString() + " Response status: " + status);
      // The finally block runs reset on every exit from the try, including the null-connection
      // return.
      return uploader.readResponse(c.getInputStream());
    }catch(Exception ex){ return ""; } finally { uploader.reset(); }
  }

  /**
   * Each array is built only while still null, so repeat calls cost nothing.
   */
  public static void initBoundaries(){
    /* one-time init */
    try{
      if(boundaryLine==null) boundaryLine = "--0xKhTmLbOuNdArY-A81C33C8-6F80-46DC-8878-AB82C6C75726\r\n".getBytes("UTF-8");
      if(lineEnd==null) lineEnd = "\r\n".getBytes("UTF-8");
      if(closingBoundary==null) closingBoundary = "--0xKhTmLbOuNdArY-A81C33C8-6F80-46DC-8878-AB82C6C75726--\r\n".getBytes("UTF-8");
    }catch(UnsupportedEncodingException e){ e.printStackTrace(); }
  }

  /* public wrapper -------------------------------------------------------*/
  public final void upload(String urlPart, TreeMap<String,Object> prms, ResultCallback2 resultListener, String ts){
    // The full URL is rebuilt only when the path changes.
    if(lastUrl==null || !lastUrl.equals(urlPart)) {
      this.lastUrl = urlPart;

      if (urlBuilder == null) {
        urlBuilder = new StringBuilder();
      }

      urlBuilder.setLength(0);
      urlBuilder.append(ApiClient.getBaseUrl());
      urlBuilder.append(urlPart);
    }

    FileManager.log(urlBuilder.toString() );

    // Offline, status becomes 6 and the listener gets errorMessage at once.
    if(CommonUtils.isNetworkAvailable()) {
      if(ready.get()){
        /* run the upload inside AsyncTask */
        activeTask = new UploadTask(this, resultListener, prms, ts, 1);
        activeTask.executeOnExecutor(executor, urlBuilder /*url*/);
      }
      else{
        // While busy, nothing happens when pendingMessage is null.
        if(pendingMessage!=null) {
          resultListener.onResponse(pendingMessage);
        }
      }
    }
    else{
      UploadManager2.status = 6;
      resultListener.onResponse(UploadManager2.errorMessage);
    }
  }

  /**
   * Leaves paramBuilder and responseBuilder alone, because both are cleared where they are used.
   */
  public final void reset(){ params.clear(); signBuilder.setLength(0); requestBuffer.setLength(0); partBuilder.setLength(0); }

  /**
   * Lines are joined with no separator, so "{\n}" becomes "{}"; both reader and stream are closed,
   * and an IOException yields whatever was read.
   */
  public final String readResponse(InputStream is){
    StringBuilder sb=responseBuilder; sb.setLength(0);
    BufferedReader br = null;
    try { br=new BufferedReader(new InputStreamReader(is)); String l; while((l=br.readLine())!=null) sb.append(l); } catch(IOException e){ e.printStackTrace(); } finally { try{ if(br!=null)br.close(); if(is!=null) is.close(); }catch(IOException e){ e.printStackTrace(); } }
    return sb.toString();
  }
}
