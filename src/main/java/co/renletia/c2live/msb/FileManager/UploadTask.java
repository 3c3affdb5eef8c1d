package co.renletia.c2live.msb.FileManager;

import android.os.AsyncTask;

import app.api.ResultCallback2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public final class UploadTask extends AsyncTask<StringBuilder, Void, String> {

    public final Object owner;
    public final ResultCallback2 callback;
    public final int mode;
    public final int status;
    public final Map params;
    public final String timestamp;
    public boolean pending;

    public UploadTask(final Object owner, final ResultCallback2 callback, final Map params, final String timestamp, final int mode){
        super();

        this.mode = mode;
        this.owner = owner;
        this.status = -1;
        this.callback = callback;
        this.params = params;
        this.timestamp = timestamp;
        this.pending = true;
    }

    @Override
    public final String doInBackground(final StringBuilder... urlBuilder) {

        switch(mode) {

            case 0 :

                try {

                    final String response = FileUploader.postSignedMultipart((FileUploader) owner, urlBuilder[0].toString(), this.params, this.timestamp);

                    return response;
                }
                catch (final FileNotFoundException error) {

                    error.printStackTrace();

                    if (urlBuilder[0] != null) {

                        // the status text is built but not logged
                        String msg = urlBuilder[0].toString() + "\t" + " Response status: " + Integer.toString(status > -1 ? status : -1);
                    }

                    final String response;

                    synchronized (FileManager.class) {

                        response = "\"code\":50";
                    }

                    return response;

                }
                catch (final IOException error_primary) {

                    synchronized (FileManager.class) {

                        if (urlBuilder[0] != null) {

                            // the status text is built but not logged
                            String msg = urlBuilder[0].toString() + "\t" + " Response status: " + Integer.toString(status > -1 ? status : -1);
                        }
                    }

                    error_primary.printStackTrace();

                    final String response = "\"code\":44";

                    return response;

                }

            default :

                try {

                    final String response = MultipartUploader.sendRequest((MultipartUploader) owner, urlBuilder[0].toString(), this.params, this.timestamp);

                    return response;
                }
                catch (final FileNotFoundException error) {

                    error.printStackTrace();

                    if (urlBuilder[0] != null) {

                        // the status text is built but not logged
                        String msg = urlBuilder[0].toString() + "\t" + " Response status: " + Integer.toString(status > -1 ? status : -1);
                    }

                    final String response;

                    synchronized (FileManager.class) {

                        response = "\"code\":50";
                    }

                    return response;

                }
                catch (final IOException error_primary) {

                    synchronized (FileManager.class) {

                        if (urlBuilder[0] != null) {

                            // the status text is built but not logged
                            String msg = urlBuilder[0].toString() + "\t" + " Response status: " + Integer.toString(status > -1 ? status : -1);
                        }
                    }

                    error_primary.printStackTrace();

                    final String response = "\"code\":44";

                    return response;

                }

        }}

    @Override
    public final void onPostExecute(final String result) {
    {

        switch(mode) {

            case 0:

                FileManager.log(result);

                String jsonString = result;

                if(jsonString == null){

                    jsonString = UploadManager.buildErrorJson(11002, "");
                }

                if (this.pending) {

                    this.pending = false;

                    if (callback != null && jsonString != null) {

                        callback.onResponse(jsonString);

                    }}

                else {

                    if (((FileUploader) owner).errorMessage != null) {
                        this.pending = false;

                        if (callback != null) {
                            callback.onResponse(((FileUploader) owner).errorMessage);
                        }

                    }
                }

                break;

            default:

                FileManager.log(result);

                String pendingJson = result;

                if (pendingJson == null) {

                    pendingJson = UploadManager2.errorJson(11002, "");
                }

                if (this.pending) {

                    this.pending = false;

                    if (callback != null && pendingJson != null) {

                        callback.onResponse(pendingJson);
                    }
                }
                else {

                    if (((MultipartUploader)owner).pendingMessage != null) {
                        this.pending = false;

                        if (callback != null) {
                            callback.onResponse(((MultipartUploader)owner).pendingMessage);
                        }}}

                break;

        }

    }}

    @Override
    public final void onCancelled(final String message) {

    switch(mode){

        case 0 :

            this.pending = false;

            if (((FileUploader) owner).errorMessage != null) {
                this.pending = false;

                if (callback != null) {
                    callback.onResponse(((FileUploader) owner).errorMessage);
                }

            }

            super.onCancelled(message);

            break;

        default :

            this.pending = false;

            if (((MultipartUploader) owner).pendingMessage != null) {
                this.pending = false;

                if (callback != null) {
                    callback.onResponse(((MultipartUploader) owner).pendingMessage);
                }}

            super.onCancelled(message);

            break;

        }

    }

}
