package co.renletia.c2live.features.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.renletia.c2live.R;

import com.fenriro.sdk.input.CameraDeviceConfigurator;

/** The host's tools while live. */
@RunWith(RobolectricTestRunner.class)
public class HostToolsTest extends HostTestBase {

    @Test
    public void theMicButtonMutesTheHostAndTheMenusFlipCameraSwitchesToTheBackCamera() throws Exception {
        startStream();
        click(R.id.lsh_quick_actions_mic_button);
        assertTrue(service.isMicMuted());
        assertTrue(service.rtcEngine.isLocalAudioMuted());
        click(R.id.lsh_quick_actions_mic_button);
        assertFalse(service.rtcEngine.isLocalAudioMuted());

        click(R.id.lsh_menu_icon);
        clickText("Flip camera");
        assertEquals(CameraDeviceConfigurator.LensSelector.BACK, service.lensSelector);
        assertEquals(CameraDeviceConfigurator.LensSelector.BACK, service.cameraConfigurator.getCurrentLens()); // the preview's camera
    }
}
