package co.renletia.c2live.features.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.secure.CipherStore;
import co.renletia.c2live.AppTestBase;
import co.renletia.c2live.R;
import stubs.server.ApiServer;

/** The launcher screen; the first start registers the device, the next does not; a dead server. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest extends AppTestBase {

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    @Test
    public void firstStartRegistersDeviceAndShowsStartButton() throws Exception {
        startApp();
        assertTrue(top() instanceof EntryActivity);
        assertTrue(waitFor(() -> CipherStore.hasEncryptedFile("dvk")));
        assertEquals(1, server.devices.size());
        ApiServer.Device device = server.devices.values().iterator().next();
        assertEquals(device.key, CipherStore.getPrimaryToken());
        assertEquals(device.nask, CipherStore.secretKey);
        assertEquals("android", new org.json.JSONObject(device.info.get("device_info")).getString("devicetype"));
        assertFalse(server.calls.contains("device/login"));
        assertTrue(waitFor(() -> server.calls.contains("device/settings")));

        assertTrue(find(R.id.btn_start).isShown());
        assertTrue(find(R.id.txt_action).isShown());
        assertEquals("Get Started", text(R.id.btn_start));
        assertEquals("Already have an account? Login", text(R.id.txt_action));
        assertFalse(find(R.id.progress_layout).isShown());
        assertFalse(find(R.id.content_layout).isShown());
        assertEquals("", dialogText());
    }

    @Test
    public void nextStartLogsTheStoredDeviceInWithoutRegisteringAgain() throws Exception {
        startApp();
        assertTrue(waitFor(() -> CipherStore.hasEncryptedFile("dvk")));
        String key = CipherStore.getPrimaryToken();

        restartApp();
        assertTrue(waitFor(() -> server.calls.contains("device/login")));
        assertTrue(waitFor(() -> !find(R.id.progress_layout).isShown()));
        assertEquals(1, server.devices.size());
        assertEquals(1, Collections.frequency(server.calls, "device/register"));
        assertEquals(1, server.devices.get(key).logins); // the stored key was sent and accepted
        assertEquals(server.devices.get(key).nask, CipherStore.secretKey);
        assertEquals(key, CipherStore.getPrimaryToken());
        assertTrue(find(R.id.btn_start).isShown());
        assertTrue(find(R.id.txt_action).isShown());
        assertEquals("", dialogText());
    }

    @Test
    public void unknownDeviceKeyIsDroppedAndTheNextStartRegistersAfresh() throws Exception {
        startApp();
        assertTrue(waitFor(() -> CipherStore.hasEncryptedFile("dvk")));
        String old = CipherStore.getPrimaryToken();
        server.devices.clear(); // the server forgot the device: device/login answers 4004

        restartApp();
        assertTrue(waitFor(() -> server.calls.contains("device/login")));
        assertTrue(waitFor(() -> !CipherStore.hasEncryptedFile("dvk")));
        assertTrue(waitFor(() -> dialogText().contains("This device is not registered.")));
        assertTrue(find(R.id.btn_start).isShown());

        restartApp();
        assertTrue(waitFor(() -> CipherStore.hasEncryptedFile("dvk")));
        assertEquals(2, Collections.frequency(server.calls, "device/register"));
        assertEquals(1, server.devices.size());
        assertFalse(old.equals(CipherStore.getPrimaryToken()));
        assertEquals(server.devices.keySet().iterator().next(), CipherStore.getPrimaryToken());
    }

    @Test
    public void serverDownShowsTheAppsErrorDialogAndTheRetryStrip() throws Exception {
        startApp();
        assertTrue(waitFor(() -> CipherStore.hasEncryptedFile("dvk")));
        server.stop();

        restartApp();
        assertTrue(waitFor(() -> !dialogText().isEmpty()));
        assertTrue(dialogText().contains("Please check your connection and try again"));
        assertTrue(CipherStore.hasEncryptedFile("dvk")); // the key is kept
        assertTrue(find(R.id.content_layout).isShown());
        assertEquals(View.VISIBLE, find(R.id.btn_start).getVisibility());

        // the server is back: OK on the dialog, then a tap on the strip logs the device in
        server.restart();
        clickText("OK");
        assertEquals("", dialogText());
        click(R.id.content_layout);
        assertTrue(waitFor(() -> server.calls.contains("device/login") && !find(R.id.progress_layout).isShown()));
        assertFalse(find(R.id.content_layout).isShown());
        assertEquals(1, server.devices.values().iterator().next().logins);
        assertTrue(find(R.id.btn_start).isShown());
    }

    @Test
    public void firstStartWithTheServerDownDoesNotCrashAndStoresNoKey() throws Exception {
        server.stop();
        startApp();
        settle(1000);
        assertTrue(top() instanceof EntryActivity);
        assertFalse(CipherStore.hasEncryptedFile("dvk"));
        assertTrue(find(R.id.btn_start).isShown());
        assertTrue(find(R.id.txt_action).isShown());
    }
}
