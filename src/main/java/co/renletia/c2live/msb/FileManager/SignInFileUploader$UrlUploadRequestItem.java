/*
 * Serializable base item for an upload request, holding the content type, media kind, import flag
 * and a package-visible File. Both constructors and both updateRequest overloads funnel into the
 * three-argument updateRequest, so field assignment happens in one place.
 */
package co.renletia.c2live.msb.FileManager;

import java.io.File;
import java.io.Serializable;

public class SignInFileUploader$UrlUploadRequestItem implements Serializable {
    public String uploadContentType;
    public String uploadMedia;
    public boolean boImport;

    /**
     * File is serializable and this field is not transient, so the file reference travels with the
     * item.
     */
    File file;

    public SignInFileUploader$UrlUploadRequestItem(String contentType,
                                                   String mediaType) {
        // The import flag defaults to false.
        this(contentType, mediaType, false);
    }

    public void updateRequest(String contentType,
                         String mediaType) {
        // Keeps the current import flag and changes only the two strings.
        updateRequest(contentType, mediaType, boImport);
    }

    public SignInFileUploader$UrlUploadRequestItem(String contentType,
                                                   String mediaType,
                                                   boolean boImport) {
        updateRequest(contentType, mediaType, boImport);
    }

    public void updateRequest(String contentType,
                         String mediaType,
                         boolean boImport) {
        this.uploadContentType = contentType;
        this.uploadMedia = mediaType;
        this.boImport = boImport;
    }
}
