package co.renletia.c2live.utility;

import android.content.Context;

import androidx.annotation.NonNull;

import api.TokenCallback;

import callback.ResponseCallback;

import co.renletia.c2live.features.more.detail.DetailCallback;
import co.renletia.c2live.msb.FileManager.FileManager;

public final class FileCallback implements TokenCallback {

    public final int type;
    public final Context context;
    public final ResponseCallback callback;

    public FileCallback(Context context, ResponseCallback callback, int type) {
        this.type = type;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onToken(@NonNull String token) {

        switch (this.type) {

            case 0: {

                DetailCallback callback = new DetailCallback(this, 11);

                FileManager.fetch(this.context, token, callback);

                break;
            }

            default: {

                DetailCallback callback = new DetailCallback(this, 13);

                FileManager.fetch(this.context, token, callback);

                break;
            }
        }
    }

}
