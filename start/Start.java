import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host: Capacitor's BridgeActivity under Robolectric, loading the plugins named in
 * capacitor.plugins.json beside this file. A call goes in through the WebView's androidBridge
 * interface, as the web layer sends it.
 * mvn -q test -Dtest=Start -Dcall='Initfinger echo {"value":"hi"}'
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static BridgeActivity boot() {
        return Robolectric.buildActivity(BridgeActivity.class).setup().get();
    }

    /** Sends one plugin call and runs the plugin thread and the main thread until both are idle. */
    static void send(BridgeActivity host, String plugin, String method, String options) throws Exception {
        JSObject message = new JSObject().put("type", "message").put("callbackId", "1").put("pluginId", plugin)
                .put("methodName", method).put("options", new JSObject(options));
        ((MessageHandler) shadowOf(host.getBridge().getWebView()).getJavascriptInterface("androidBridge"))
                .postMessage(message.toString());
        idle();
    }

    static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last script the bridge ran in the WebView: window.Capacitor.fromNative(...) with the reply. */
    static String reply(BridgeActivity host) {
        return shadowOf(host.getBridge().getWebView()).getLastEvaluatedJavascript();
    }

    /** Call options that carry each key as its own value, so each extra shows the option it came from. */
    static String options(String keys) {
        JSObject options = new JSObject();
        for (String key : keys.split(" ")) {
            options.put(key, key);
        }
        return options.toString();
    }

    /** The data of the last reply. */
    static JSObject data(BridgeActivity host) throws Exception {
        String js = reply(host);
        return new JSObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSObject("data");
    }

    /** Plays the part of a screen the plugin opened: its answer goes back to the host. */
    static void answer(Activity host, Intent opened, int resultCode, Intent result) {
        shadowOf(host).receiveResult(opened, resultCode, result);
        idle();
    }

    @Test
    public void call() throws Exception {
        String[] call = System.getProperty("call", "Initfinger echo {}").split(" ", 3);
        BridgeActivity host = boot();
        send(host, call[0], call[1], call.length > 2 ? call[2] : "{}");
        Intent opened = shadowOf(host).peekNextStartedActivity();
        System.out.println(opened == null ? reply(host) : opened + " " + opened.getExtras());
    }
}
