/*
 * Drives the aepsbankit plugin through the Capacitor bridge under Robolectric. Each call is sent
 * as the web layer would send it, and the activity the plugin starts is checked for its extras.
 * Start.answer then feeds a result back, so the plugin's reply to the web call can be checked.
 * Options carry each key as its own value, so an extra's value names the option it was copied
 * from. The last test calls the echo method of three implementations directly.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.aeps.aepslib.fragments.EKYCActivity;
import com.aeps.aepslib.newCode.AepsActivity;
import com.brileno.com.aepsbankit;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.android.R;
import com.obdatec.org.obdaTec;
import com.teldevik.onboard.InitPaysp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AepsbankitPluginTest {

    @Test
    public void transactionOpensAepsActivityAndAnswersItsData() throws Exception {
        BridgeActivity host = Start.boot();
        // Because each key maps to itself, txnId and bankVender show up under the renamed extras
        // clientTransactionId and bankVendorType, with the key text as value.
        Start.send(host, "aepsbankit", "transaction", Start.options("agent_id developer_id password bankVender txnId"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AepsActivity.class.getName(), opened.getComponent().getClassName());
        for (String key : "agent_id developer_id password".split(" ")) {
            assertEquals(key, opened.getStringExtra(key));
        }
        assertEquals("txnId", opened.getStringExtra("clientTransactionId"));
        assertEquals("bankVender", opened.getStringExtra("bankVendorType"));
        // Colors are passed as resource ids from the Capacitor R class, not as resolved color
        // values.
        assertEquals(R.color.colorPrimary, opened.getIntExtra("primary_color", 0));
        assertEquals(R.color.colorAccent, opened.getIntExtra("accent_color", 0));
        assertEquals(R.color.colorPrimaryDark, opened.getIntExtra("primary_dark_color", 0));

        // The data extra of an OK result, 7 here, comes back unchanged as the response field
        // beside the RCS code.
        Start.answer(host, opened, Activity.RESULT_OK, new Intent().putExtra("data", 7));
        assertEquals("{\"Resp_code\":\"RCS\",\"Resp_desc\":\"Request completed successfully\",\"response\":7}",
                Start.data(host).toString());
    }

    @Test
    public void onboardingOpensEkycActivityAndACancelAnswersErr() throws Exception {
        BridgeActivity host = Start.boot();
        Start.send(host, "aepsbankit", "onboarding",
                Start.options("agent_id developer_id password mobile aadhaar email pan bankVender"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(EKYCActivity.class.getName(), opened.getComponent().getClassName());
        for (String key : "agent_id developer_id password mobile aadhaar email pan".split(" ")) {
            assertEquals(key, opened.getStringExtra(key));
        }
        assertEquals("bankVender", opened.getStringExtra("bankVendorType"));

        // A cancel with no result Intent yields the ERR reply, which has no response field at all.
        Start.answer(host, opened, Activity.RESULT_CANCELED, null);
        assertEquals("{\"Resp_code\":\"ERR\",\"Resp_desc\":\"Something went wrong\"}", Start.data(host).toString());
    }

    @Test
    public void implementationsEchoTheValueAndLogItUnderEcho() {
        assertEquals("a", new aepsbankit().echo("a"));
        assertEquals("b", new obdaTec().echo("b"));
        assertEquals("c", new InitPaysp().echo("c"));
        // Each echo logs its value under the Echo tag, so the log lists the three values in call
        // order.
        assertEquals("[a, b, c]", ShadowLog.getLogsForTag("Echo").stream().map(log -> log.msg).toList().toString());
    }
}
