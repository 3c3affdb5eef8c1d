/*
 * Upload request item for media. It adds receiver user, conversation, feature, media type and an
 * image size to the base item's content type, media kind and import flag. The three constructors
 * chain down to the nine-argument one. Omitted arguments default to boImport false and a 240 by
 * 320 size. The fields added here are final and set once. The inherited fields stay changeable
 * through updateRequest, and all of them are serialized because the base class is Serializable.
 */
package co.renletia.c2live.msb.FileManager;

public class SignInFileUploader$MediaUrlUploadRequestItem extends SignInFileUploader$UrlUploadRequestItem{
    //mandatory
    public final String sUserID; //receiver's user id
    public final String sConversationID;
    public final String sFeature;
    public final String sMediaType;

    //optional
    public final int iWidth;
    public final int iHeight;

    public SignInFileUploader$MediaUrlUploadRequestItem(String template, String mediaType,
                                                        String toUserId,
                                                        String conversationId,
                                                        String sFeature,
                                                        String sMediaType) {
        // Chains with the import flag set to false, which in turn applies the default size.
        this(template, mediaType, toUserId, conversationId, sFeature, sMediaType, false);
    }

    public SignInFileUploader$MediaUrlUploadRequestItem(String template, String mediaType,
                                                        String toUserId,
                                                        String conversationId,
                                                        String sFeature,
                                                        String sMediaType,
                                                        boolean boImport) {
        // The argument order makes 240 the width and 320 the height.
        this(template, mediaType, toUserId, conversationId, sFeature, sMediaType, 240, 320, boImport);
    }

    public SignInFileUploader$MediaUrlUploadRequestItem(String template, String mediaType,
                                                        String sUserID,
                                                        String sConversationID,
                                                        String sFeature,
                                                        String sMediaType,
                                                        int iWidth,
                                                        int iHeight,
                                                        boolean boImport) {
        // The template becomes uploadContentType and mediaType becomes uploadMedia. sMediaType is
        // stored separately and does not replace uploadMedia.
        super(template, mediaType, boImport);
        this.sUserID = sUserID;
        this.sConversationID = sConversationID;
        this.sFeature = sFeature;
        this.sMediaType = sMediaType;
        this.iHeight = iHeight;
        this.iWidth = iWidth;
    }
}
