package co.renletia.c2live.utility;

import android.content.Context;

import androidx.annotation.NonNull;

import app.api.ResultCallback2;

import app.listeners.ResponseCallback;

import co.renletia.c2live.features.more.detail.DetailCallback;
import co.renletia.c2live.msb.FileManager.FileManager;

public final class FileCallback implements ResultCallback2 {

    public final int type;
    public final Context context;
    public final ResponseCallback callback;

    public FileCallback(Context context, ResponseCallback callback, int type) {
        this.type = type;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(@NonNull String token) {

        switch (this.type) {

            case 0: {

                co.renletia.c2live.features.more.detail.ResponseCallback callback = new co.renletia.c2live.features.more.detail.ResponseCallback(this, 11);

                FileManager.handleResponse(this.context, token, callback);

                break;
            }

            default: {

                co.renletia.c2live.features.more.detail.ResponseCallback callback = new co.renletia.c2live.features.more.detail.ResponseCallback(this, 13);

                FileManager.handleResponse(this.context, token, callback);

                break;
            }
        }
    }

}
