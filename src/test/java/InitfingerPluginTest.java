/*
 * Exercises the Initfinger plugin's echo, its USB device check and scanfingerprint, whose capture
 * runs in DriverActivity. hostWithDevice registers one USB device with Robolectric's UsbManager
 * shadow. scan walks the whole chain: the plugin starts DriverActivity, DriverActivity starts the
 * RD service capture, and the test answers that capture. DriverActivity's result is then handed
 * back to the host so the plugin can reply. The capture field keeps the Intent DriverActivity
 * sent, for the test that inspects it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.getcapacitor.BridgeActivity;
import com.lanmelix.reader.DriverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InitfingerPluginTest {

    /**
     * Tail shared by the error replies, which carry an empty data object.
     */
    private static final String NOTHING = "\"data\":{}}";

    private Intent capture;

    private static BridgeActivity hostWithDevice(String manufacturer) {
        BridgeActivity host = Start.boot();
        // Only the manufacturer varies between uses, which is what the device check is tested
        // against here.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, manufacturer, "Reader", "1",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        // The true argument grants permission for the device as it is added.
        shadowOf((UsbManager) host.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return host;
    }

    /** Runs the DriverActivity that scanfingerprint opened, answers its capture request, and hands its result back. */
    private Intent scan(BridgeActivity host, int captureResult, Intent capturedData) throws Exception {
        Start.send(host, "Initfinger", "scanfingerprint", "{\"aadhaar\":\"123412341234\"}");
        Intent opened = shadowOf(host).getNextStartedActivity();
        // setup runs onCreate, which sends the capture request at once, so driver's next started
        // activity is that request.
        DriverActivity driver = Robolectric.buildActivity(DriverActivity.class, opened).setup().get();
        capture = shadowOf(driver).getNextStartedActivity();
        shadowOf(driver).receiveResult(capture, captureResult, capturedData);
        // The driver's code and Intent are relayed to the host, and after a canceled capture the
        // Intent is null because DriverActivity sets only a code.
        Start.answer(host, opened, shadowOf(driver).getResultCode(), shadowOf(driver).getResultIntent());
        return opened;
    }

    @Test
    public void echoAnswersWithTheValue() throws Exception {
        BridgeActivity host = Start.boot();
        Start.send(host, "Initfinger", "echo", "{\"value\":\"hi\"}");
        assertEquals("hi", Start.data(host).getString("value"));
    }

    @Test
    public void checkbiometricdeviceNeedsADeviceThatReportsAManufacturer() throws Exception {
        BridgeActivity host = hostWithDevice("Mantra");
        Start.send(host, "Initfinger", "checkbiometricdevice", "{}");
        // A device with a manufacturer gives true, and one with a null manufacturer gives false,
        // with no dialog shown in either case.
        assertEquals("{\"status\":true}", Start.data(host).toString());
        host = hostWithDevice(null);
        Start.send(host, "Initfinger", "checkbiometricdevice", "{}");
        assertEquals("{\"status\":false}", Start.data(host).toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoDeviceTheChecksFailAndTheDialogShows() throws Exception {
        BridgeActivity host = Start.boot();
        Start.send(host, "Initfinger", "checkbiometricdevice", "{}");
        assertEquals("{\"status\":false}", Start.data(host).toString());
        // With no device at all, the check also shows a dialog, and scanfingerprint then fails
        // without opening DriverActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Start.send(host, "Initfinger", "scanfingerprint", "{\"aadhaar\":\"123412341234\"}");
        assertEquals("{\"Resp_code\":\"ERR\",\"Resp_desc\":\"Device not connected\"," + NOTHING, Start.data(host).toString());
    }

    @Test
    public void scanfingerprintAnswersTheCapturedPidDataInBase64() throws Exception {
        BridgeActivity host = hostWithDevice("Mantra");
        Intent opened = scan(host, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", "<PidData/>"));
        assertEquals(DriverActivity.class.getName(), opened.getComponent().getClassName());
        // The device's manufacturer is passed as driverFlag, together with a fixed freshnesFactor
        // of 50 and the Aadhaar number.
        assertEquals("Mantra", opened.getStringExtra("driverFlag"));
        assertEquals("50", opened.getStringExtra("freshnesFactor"));
        assertEquals("123412341234", opened.getStringExtra("AadharNo"));
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("fCount=\"1\""));
        // The fingerprint is the PID_DATA string in Base64, and the expected text keeps the
        // trailing newline the encoder adds.
        assertEquals("{\"Resp_code\":\"RCS\",\"Resp_desc\":\"Request Completed Successfully\",\"data\":{\"fingerprint\":\"PFBpZERhdGEvPg==\\n\"}}",
                Start.data(host).toString());
    }

    @Test
    public void scanfingerprintFailsOnAnEmptyAadhaarOrACanceledCapture() throws Exception {
        BridgeActivity host = hostWithDevice("Mantra");
        // An empty aadhaar is rejected before any activity is started.
        Start.send(host, "Initfinger", "scanfingerprint", "{\"aadhaar\":\"\"}");
        assertEquals("{\"Resp_code\":\"ERR\",\"Resp_desc\":\"Invalid Aadhaar Number.\"," + NOTHING, Start.data(host).toString());
        // A canceled capture makes DriverActivity return RESULT_CANCELED with no Intent, which the
        // plugin answers as a scanning error.
        scan(host, Activity.RESULT_CANCELED, null);
        assertEquals("{\"Resp_code\":\"ERR\",\"Resp_desc\":\"Error in scanning\"," + NOTHING, Start.data(host).toString());
    }
}
