package co.renletia.c2live.features.profile;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;

import co.renletia.c2live.features.main.MainActivity;
import co.renletia.c2live.features.main.MainScreenTestBase;
import stubs.server.ApiServer;

/** The profile tests: logged in through the app, profiles opened the way a member opens them. */
public abstract class ProfileTestBase extends MainScreenTestBase {

    /**
     * [finished] closed with a result: hand it to [caller], which started it for a result, as Android does
     * (Robolectric's activity controllers leave that to the test).
     */
    protected void deliverResult(android.app.Activity caller, android.app.Activity finished) throws Exception {
        org.robolectric.shadows.ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        settle(300);
    }

    /** A photo the member has on the server (a real PNG the app's image loader decodes). */
    protected String photo(ApiServer.Member m, String id) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        server.files.put(id, png.toByteArray());
        m.photos.add(id);
        return id;
    }
}
