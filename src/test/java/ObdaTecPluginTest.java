/*
 * Tests obdaTec's openApp and isPackageExisted against Robolectric's package manager, where
 * hostWithApp installs a single package. When selectedApp is installed, openApp starts a chooser
 * that wraps an ACTION_VIEW of the given intent string. When it isn't installed, the plugin shows
 * an error dialog and starts nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.getcapacitor.BridgeActivity;
import com.obdatec.org.obdaTecPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ObdaTecPluginTest {

    private static BridgeActivity hostWithApp() {
        BridgeActivity host = Start.boot();
        PackageInfo app = new PackageInfo();
        app.packageName = "in.bank.app";
        // Only the package name is set, since the tests look the app up by that name alone.
        shadowOf(host.getPackageManager()).installPackage(app);
        return host;
    }

    @Test
    public void openAppOpensAChooserForTheLinkInAnInstalledApp() throws Exception {
        BridgeActivity host = hostWithApp();
        Start.send(host, "obdaTec", "openApp", "{\"selectedApp\":\"in.bank.app\",\"intent\":\"upi://pay?pa=a@b\"}");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, opened.getAction());
        Intent view = opened.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("upi://pay?pa=a@b", view.getDataString());

        // Even a canceled chooser is answered with RCS, so this reply does not tell whether the
        // user picked an app.
        Start.answer(host, opened, Activity.RESULT_CANCELED, null);
        assertEquals("{\"resp_code\":\"RCS\",\"resp_desc\":\"Success\"}", Start.data(host).toString());
    }

    @Test
    public void openAppShowsAnErrorWhenTheAppIsNotInstalled() throws Exception {
        BridgeActivity host = Start.boot();
        Start.send(host, "obdaTec", "openApp", "{\"selectedApp\":\"in.bank.app\",\"intent\":\"upi://pay\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's text is read from the standard android.R.id.message view.
        assertEquals("APP not found!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void isPackageExistedTellsWhetherAPackageIsInstalled() {
        // The plugin instance is taken from the bridge so its public method can be called
        // directly, without a web call.
        obdaTecPlugin plugin = (obdaTecPlugin) hostWithApp().getBridge().getPlugin("obdaTec").getInstance();
        assertTrue(plugin.isPackageExisted("in.bank.app"));
        assertFalse(plugin.isPackageExisted("in.other.app"));
    }
}
