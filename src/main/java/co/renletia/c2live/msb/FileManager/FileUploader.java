package co.renletia.c2live.msb.FileManager;

import app.secure.CipherStore;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.FrameData2;
import app.api.ResultCallback2;

import handlers.ProfileFetchHolder;

import co.renletia.c2live.utility.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class FileUploader {

    public StringBuilder urlBuilder;
    public URL url;
    public String lastEndpoint;
    public final ExecutorService executor;
    public final TreeMap fields;
    public final StringBuilder bodyBuilder;
    public final StringBuilder headerBuilder;
    public final StringBuilder partBuilder;
    public String fieldName;
    public String contentTypeHeader;
    public byte[] thumbBytes;
    public long fileSize;
    public final static AtomicBoolean uploadAllowed = new AtomicBoolean(true);
    public final StringBuilder responseBuilder;
    public final StringBuilder paramsBuilder;
    public static UploadTask activeTask;
    public String errorMessage;

    public FileUploader() {

        this.executor = Executors.newSingleThreadExecutor();

        this.fields = new TreeMap();

        this.bodyBuilder = new StringBuilder();
        this.headerBuilder = new StringBuilder();
        this.partBuilder = new StringBuilder();
        this.fieldName = "photo";
        this.contentTypeHeader = "Content-Type: image/jpeg";
        this.thumbBytes = null;

        this.responseBuilder = new StringBuilder();
        this.paramsBuilder = new StringBuilder();
    }

    public static String postSignedMultipart(final FileUploader uploader, final String urlString, final Map params, final String timestamp) throws IOException {

        final StringBuilder bodyBuilder = uploader.bodyBuilder;
        final StringBuilder headerBuilder = uploader.headerBuilder;
        final TreeMap updFields = uploader.fields;
        final StringBuilder partBuilder = uploader.partBuilder;
        final String device = CipherStore.getPrimaryToken();
        final String user = CipherStore.getUser();

        HttpURLConnection connection = null;
        OutputStream os = null;

        if(user == null){

            return UploadManager.errorMessage;
        }

        updFields.clear();

        updFields.put("auth_api", CipherStore.getApi());
        updFields.put("auth_authversion", "3.0");
        updFields.put("auth_timestamp", timestamp);
        updFields.put("auth_user", user);
        updFields.put("auth_device", device);

        Iterator it = params.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry entry = (Map.Entry) it.next();

            try {

                String val;

                if (entry.getValue() instanceof Map) {

                    val = new JSONObject(String.valueOf(entry.getValue())).toString();

                }

                else {

                    val = String.valueOf(entry.getValue());
                }

                updFields.put((String) entry.getKey(), val);
            }
            catch (Exception error) {
                // entries that cannot be converted are skipped
            }
        }

        bodyBuilder.append(CipherStore.getKeyPrefix());

        headerBuilder

                .append("POST").append('&')
                .append(ApiClient.encode(urlString))
                .append('&');

        uploader.paramsBuilder.setLength(0);

        for (Map.Entry parameter : (Set<Map.Entry>) updFields.entrySet()) {

            if (uploader.paramsBuilder.length() > 0) {
                uploader.paramsBuilder.append('&');
            }

            Object key = parameter.getKey();
            Object value = parameter.getValue();

            if(key != null && value != null) {

                final String paramKey = key.toString();

                if (uploader.contentTypeHeader.equals(paramKey)) {
                    continue;
                }

                if (!paramKey.isEmpty()) {

                    uploader.paramsBuilder.append(

                            ApiClient.encode(paramKey) + "=" + ApiClient.encode(value.toString()));}}}

        headerBuilder.append(ApiClient.encode(uploader.paramsBuilder.toString()));

        bodyBuilder
                .append('&')
                .append(device)
                .append('&')
                .append(CipherStore.getKeySuffix());

        headerBuilder
                .append('&')
                .append(ApiClient.encodeSignature(
                        bodyBuilder.toString()));

       String sig = null;

        try {

            if(ApiRequest.keyHolder == null){

                ApiRequest.keyHolder = new ProfileFetchHolder(UploadManager.context, 22);
            }

            sig = ApiClient.encodeSignature(android.util.Base64.encodeToString(ApiRequest.keyHolder.sign(((headerBuilder.toString()).getBytes())), android.util.Base64.DEFAULT));
        }catch(final Exception error){
            // the request is sent without a signature
        }

        try {

            if (uploader.urlBuilder == null || uploader.lastEndpoint == null || !uploader.lastEndpoint.equals(urlString)) {

                uploader.url = new URL(urlString);
            }

            connection = FrameData2.getInstance().openConnection(uploader.url);

            if (connection == null) {

                return null;
            }

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("api", CipherStore.getApi());
            connection.setRequestProperty("authversion", "3.0");
            connection.setRequestProperty("version", "1.6.1");
            connection.setRequestProperty("timestamp", timestamp);
            connection.setRequestProperty("signature", sig);
            connection.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary=" + "0xKhTmLbOuNdArY-A81C33C8-6F80-46DC-8878-AB82C6C75726");
            connection.setRequestProperty("X-File-Size", Long.toString(uploader.fileSize));
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestProperty("user", user);
            connection.setRequestProperty("device", device);

            os = connection.getOutputStream();

            initBoundaries();

            partBuilder.setLength(0);

            Iterator iter = updFields.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();

                // the auth fields travel in the headers, not in the body
                if (!"auth_api".equals(entry.getKey()) &&
                        !"auth_authversion".equals(entry.getKey()) &&
                        !"auth_timestamp".equals(entry.getKey()) &&
                        !"auth_user".equals(entry.getKey()) &&
                        !"auth_device".equals(entry.getKey())) {

                    if (uploader.contentTypeHeader != null && uploader.contentTypeHeader.equals(entry.getKey())) {

                        partBuilder.setLength(0);

                        os.write(boundaryStart);
                        partBuilder.append("Content-Disposition: form-data; name=\"");
                        partBuilder.append(uploader.fieldName);
                        partBuilder.append("\"; filename=\"")
                                .append(ApiClient.encode("image.jpg"))
                                .append("\"");
                        partBuilder.append("\r\n");

                        byte[] preBytes = partBuilder.toString().getBytes("UTF-8");

                        os.write(preBytes);
                        partBuilder.setLength(0);
                        partBuilder.append(uploader.contentTypeHeader);
                        partBuilder.append("\r\n");
                        partBuilder.append("\r\n");

                        byte[] headerChunk = partBuilder.toString().getBytes("UTF-8");

                        os.write(headerChunk);

                        // the field value is the index of the stored image data
                        int chunkNumber = Integer.parseInt(entry.getValue().toString());

                        byte[] chunk = (byte[]) UploadManager.chunks.get(chunkNumber);

                        os.write(chunk);

                        os.write(lineEnd);

                    } else {

                        partBuilder.setLength(0);

                        os.write(boundaryStart);
                        partBuilder.append("Content-Disposition: form-data; name=\"");
                        partBuilder.append(ApiClient.encode(entry.getKey()));
                        partBuilder.append("\"");
                        partBuilder.append("\r\n");
                        partBuilder.append("\r\n");

                        byte[] param = partBuilder.toString().getBytes("UTF-8");

                        os.write(param);

                        final String value = entry.getValue();

                        byte[] paramValue = ApiClient.encode(value).getBytes("UTF-8");

                        os.write(paramValue);

                        os.write(lineEnd);

                    }
                }
            }

            if ("thumb".equals(uploader.fieldName)) {

                partBuilder.setLength(0);

                os.write(boundaryStart);

                partBuilder.append("Content-Disposition: form-data; name=\"");
                partBuilder.append(uploader.fieldName);
                partBuilder.append("\"; filename=\"")
                        .append(ApiClient.encode("image2.jpg"))
                        .append("\"");
                partBuilder.append("\r\n");

                byte[] preBytes = partBuilder.toString().getBytes("UTF-8");

                os.write(preBytes);
                partBuilder.setLength(0);
                partBuilder.append(uploader.contentTypeHeader);
                partBuilder.append("\r\n");
                partBuilder.append("\r\n");

                byte[] headerChunk = partBuilder.toString().getBytes("UTF-8");

                os.write(headerChunk);
                os.write(uploader.thumbBytes);
                os.write(lineEnd);
            }


            partBuilder.setLength(0);

            os.write(boundaryEnd);
            os.flush();
            os.close();

            // the response is not read once uploading has been stopped
            if (!UploadManager.isUploading){

                return "";
            }

            final int response = connection.getResponseCode();

            String status = " URL: ".concat(uploader.urlBuilder.toString())
                    .concat(" Response status: ".concat(String.valueOf(response)));

            FileManager.log(status);

            return uploader.readResponse(connection.getInputStream());
        }

        catch (Exception error) {

            return "";
        }

        finally {

            uploader.reset();
        }
    }

        public static byte[] boundaryStart;
        public static byte[] lineEnd;
        public static byte[] boundaryEnd;

        public static void initBoundaries() {

            try {

                if (boundaryStart == null) {

                    boundaryStart= "--0xKhTmLbOuNdArY-A81C33C8-6F80-46DC-8878-AB82C6C75726\r\n".getBytes("UTF-8");
                }
                if (lineEnd == null) {

                    lineEnd = "\r\n".getBytes("UTF-8");
                }
                if (boundaryEnd == null) {

                    boundaryEnd = "--0xKhTmLbOuNdArY-A81C33C8-6F80-46DC-8878-AB82C6C75726--\r\n".getBytes("UTF-8");
                }

            }
            catch (UnsupportedEncodingException ex) {

                ex.printStackTrace();
            }
        }

    public final void upload(final String urlString, final TreeMap params, final ResultCallback2 callback, final String timestamp) {

        if(this.lastEndpoint == null || !this.lastEndpoint.equals(urlString)) {

            this.lastEndpoint = urlString;

            if(this.urlBuilder == null) {
                this.urlBuilder = new StringBuilder();
            }

            this.urlBuilder.setLength(0);

            this.urlBuilder.append(ApiClient.getBaseUrl())
                    .append(urlString);
        }

        FileManager.log(this.urlBuilder.toString());

        if(CommonUtils.isNetworkAvailable()) {

            if(uploadAllowed.get()) {

                activeTask = new UploadTask(this, callback, params, timestamp, 0);
                activeTask.executeOnExecutor(this.executor, this.urlBuilder);
            }

            else{

                if(this.errorMessage != null) {

                    callback.onResponse(this.errorMessage);
                }
            }}

        else{

            UploadManager.attempts = 6;

            callback.onResponse(UploadManager.errorMessage);
        }
    }

    public final void reset(){

        this.fields.clear();
        this.headerBuilder.setLength(0);
        this.bodyBuilder.setLength(0);
        this.partBuilder.setLength(0);
    }

    public final String readResponse(final InputStream is) {

        String line;

        final StringBuilder result = this.responseBuilder;

        result.setLength(0);

        BufferedReader in = null;

        try {

            in = new BufferedReader(new InputStreamReader(is));

            while ((line = in.readLine()) != null) {

                result.append(line);
            }
        }
        catch (IOException ex) {

            ex.printStackTrace();
        }
        finally {

            try {

                if (in != null) {
                    in.close();
                }
                if (is != null) {
                    is.close();
                }
            }
            catch (IOException ex) {

                ex.printStackTrace();
            }
        }

        return result.toString();
    }

}
