package co.renletia.c2live.msb.FileManager;

import android.os.Binder;

public final class FileBinder extends Binder {

    public FileBinder() {

        super();
    }
}
