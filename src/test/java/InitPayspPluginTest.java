/*
 * Checks that the InitPaysp plugin's initonboarding call starts HostActivity with each option as
 * an extra and turns that activity's result into a reply. The helper sends the call and returns
 * the started Intent, so one test can answer two calls on the same host. On an OK result Resp_code
 * follows the status extra, and a cancel gives ERR. In the cases shown, Resp_desc carries the
 * message extra.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.getcapacitor.BridgeActivity;
import com.teldevik.onboardinglib.activities.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitPayspPluginTest {

    /**
     * Each use takes the next started activity, so calling this twice on one host reads two
     * separate Intents.
     */
    private static Intent initonboarding(BridgeActivity host) throws Exception {
        Start.send(host, "InitPaysp", "initonboarding", Start.options("pid pApiKey mCode mobile lat lng firm email"));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void initonboardingOpensHostActivityAndAnswersItsStatus() throws Exception {
        BridgeActivity host = Start.boot();
        Intent opened = initonboarding(host);
        assertEquals(HostActivity.class.getName(), opened.getComponent().getClassName());
        // The pid option travels under the extra name pId, while every other key keeps its own
        // name.
        assertEquals("pid", opened.getStringExtra("pId"));
        for (String key : "pApiKey mCode mobile lat lng firm email".split(" ")) {
            assertEquals(key, opened.getStringExtra(key));
        }

        Start.answer(host, opened, Activity.RESULT_OK,
                new Intent().putExtra("status", true).putExtra("response", 200).putExtra("message", "Onboarded"));
        assertEquals("{\"status\":true,\"response\":200,\"Resp_code\":\"RCS\",\"Resp_desc\":\"Onboarded\",\"data\":{}}",
                Start.data(host).toString());
    }

    @Test
    public void initonboardingAnswersErrOnAFalseStatusOrACancel() throws Exception {
        BridgeActivity host = Start.boot();
        Start.answer(host, initonboarding(host), Activity.RESULT_OK,
                new Intent().putExtra("status", false).putExtra("response", 400).putExtra("message", "Rejected"));
        // RESULT_OK with status false still gives ERR, and status and response are echoed as they
        // were given.
        assertEquals("{\"status\":false,\"response\":400,\"Resp_code\":\"ERR\",\"Resp_desc\":\"Rejected\",\"data\":{}}",
                Start.data(host).toString());

        Start.answer(host, initonboarding(host), Activity.RESULT_CANCELED, new Intent().putExtra("message", "Closed"));
        // A cancel drops status and response from the reply but still uses message as Resp_desc.
        assertEquals("{\"Resp_code\":\"ERR\",\"Resp_desc\":\"Closed\",\"data\":{}}", Start.data(host).toString());
    }
}
