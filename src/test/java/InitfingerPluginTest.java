import static org.junit.Assert.assertTrue;

import com.getcapacitor.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitfingerPluginTest {

    @Test
    public void echoAnswersWithTheValue() throws Exception {
        BridgeActivity host = Start.boot();
        Start.send(host, "Initfinger", "echo", "{\"value\":\"hi\"}");
        assertTrue(Start.reply(host).contains("\"value\":\"hi\""));
    }
}
