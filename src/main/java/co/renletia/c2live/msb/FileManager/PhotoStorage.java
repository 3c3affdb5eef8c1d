/*
 * Stores bitmaps as files under a photos folder inside the app's internal files directory.
 * ensurePhotoFolder creates that folder on demand, and both file methods call it first, returning
 * null when it fails. saveBitmap picks an image format from the file name's extension and writes
 * at quality 100. getPhotoFile only returns the file, creating it empty if it is missing.
 */
package co.renletia.c2live.msb.FileManager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import co.renletia.c2live.utility.BaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PhotoStorage {

    /**
     * A path relative to getFilesDir, built with the platform separator, for example
     * app_folder/photos.
     */
    public static final String photoFolder = "app_folder" + File.separator + "photos" ;

    public static File saveBitmap(final String fileName, final Bitmap bitmap)
    {
        if( !ensurePhotoFolder())
            return null;

        File mediaFile = new File(BaseApp.instance.getFilesDir(), photoFolder+File.separator+ fileName);
        // If creating the empty file fails, null is returned and nothing is written.
        if(!mediaFile.exists())
            try {
                mediaFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        FileOutputStream stream = null;

        try {
            Uri uri = Uri.fromFile(mediaFile);
            if(uri == null) return mediaFile;

            // Get the extension of the provided file name (.png or .jpg)
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            stream = new FileOutputStream(mediaFile);

            // Picks the format from the extension, for example "avatar.png" gives PNG. A missing
            // or blank extension falls back to JPEG, and the comparisons ignore case.
            if("jpg".equalsIgnoreCase(extension)
                || "jpeg".equalsIgnoreCase(extension)
                || extension == null
                || extension.trim().isEmpty())
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            else if("png".equalsIgnoreCase(extension))
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            else if("webp".equalsIgnoreCase(extension))
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream);
            else {
                // Any other extension is tried as an exact, case-sensitive enum constant name. For
                // example "gif" throws IllegalArgumentException, which is caught, so JPEG stays.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                try {
                    format = Bitmap.CompressFormat.valueOf(extension);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                bitmap.compress(format, 100, stream);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            // Close the file output stream
            try {
                // Flushes and closes only if the stream was opened, whichever branch ran above.
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        return mediaFile;
    }

    /**
     * Unlike saveBitmap, a failure to create the file is only printed, and the file is still
     * returned.
     */
    public static File getPhotoFile(final String fileName)
    {
        if( !ensurePhotoFolder())
            return null;

        File mediaFile = new File(BaseApp.instance.getFilesDir(), photoFolder+File.separator+ fileName);
        if(!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mediaFile;
    }

    /**
     * Creates the parent folder and then the photos folder. mkdir makes only one level, so the
     * parent must exist first. Returns true only when both exist or were created, and any
     * exception gives false.
     */
    public static boolean ensurePhotoFolder()
    {
        boolean canLoad = true;
        File f = new File(BaseApp.instance.getFilesDir(), "app_folder");
        try {
            if (!f.exists())
            {
                canLoad &= f.mkdir();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            canLoad = false;
        }
        // The photos folder is tried only when the parent is usable.
        if(canLoad)
        {
            f = new File(BaseApp.instance.getFilesDir(), photoFolder);
            try {
                if (!f.exists())
                {
                    canLoad &= f.mkdir();
                }

            }
            catch (Exception ex) {
                ex.printStackTrace();
                canLoad = false;
            }
        }

        return canLoad;
    }

}
