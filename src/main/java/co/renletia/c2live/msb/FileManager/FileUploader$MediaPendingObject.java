/*
 * Holds one pending upload so it can travel between components inside an Intent. It carries either
 * a file path or raw bytes, plus a display name and an optional request item. The callback field
 * is not written to the parcel. A copy rebuilt from a parcel starts with a null callback, and the
 * receiver must attach one before use.
 */
package co.renletia.c2live.msb.FileManager;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.ResultCallback2;
import app.briromex.ParcelCreator;

public class FileUploader$MediaPendingObject implements Parcelable {
    public final String name;
    public final String filePath;
    public ResultCallback2 callback;
    public final FileUploader$UrlUploadRequestItem uploadItem;
    public final byte[] data;

    /**
     * Android looks this static field up by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<FileUploader$MediaPendingObject> CREATOR
            = (Parcelable.Creator) new ParcelCreator(18);

    public FileUploader$MediaPendingObject(String filePath, ResultCallback2 callback, String name) {
        this.filePath = filePath;
        this.callback = callback;
        this.uploadItem = null;
        this.name = name;
        this.data = null;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: request item, path,
     * name, byte length, bytes.
     */
    public FileUploader$MediaPendingObject(Parcel in) {
        uploadItem = (FileUploader$UrlUploadRequestItem) in.readSerializable();
        filePath = in.readString();
        name = in.readString();

        // The array is sized from the length written earlier so that readByteArray finds a
        // matching length. A null array was written as length 0, so a rebuilt object has an empty
        // array, never null.
        data = new byte[in.readInt()];
        in.readByteArray(data);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(uploadItem);
        out.writeString(filePath);
        out.writeString(name);
        if (data != null) {
            out.writeInt(data.length);
            out.writeByteArray(data);
        } else {
            // the reader always expects a length and an array
            out.writeInt(0);
            out.writeByteArray(new byte[0]);
        }
    }
}
