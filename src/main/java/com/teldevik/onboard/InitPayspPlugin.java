/*
 * Capacitor plugin that starts the onboarding HostActivity with eight string extras copied from
 * the call and resolves the call from that activity's result. initonboarding forwards the values,
 * and startActivityForResult names onboardcallback, which maps the outcome to Resp_code RCS or ERR
 * along with the returned message.
 */
package com.teldevik.onboard;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.teldevik.onboardinglib.activities.HostActivity;

@CapacitorPlugin(name = "InitPaysp")
public class InitPayspPlugin extends Plugin {

    private InitPaysp implementation = new InitPaysp();

    @PluginMethod
    public void initonboarding(PluginCall call) {

        // The call key is lowercase pid but the extra is stored as pId; the other keys keep their
        // spelling, and missing keys become null extras.
        String pId = call.getString("pid");
        String pApiKey = call.getString("pApiKey");
        String mCode = call.getString("mCode");
        String mobile = call.getString("mobile");
        String lat = call.getString("lat");
        String lng = call.getString("lng");
        String firm = call.getString("firm");
        String email = call.getString("email");

        Intent intent = new Intent(getContext(), HostActivity.class);

        intent.putExtra("pId", pId);
        intent.putExtra("pApiKey", pApiKey);
        intent.putExtra("mCode", mCode);
        intent.putExtra("mobile", mobile);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("firm", firm);
        intent.putExtra("email", email);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The name must match the @ActivityCallback method below so that Capacitor delivers the
        // activity result there.
        startActivityForResult(call, intent, "onboardcallback");

    }

    @ActivityCallback
    private void onboardcallback(PluginCall call, ActivityResult result) {

        JSObject ret = new JSObject();
        Intent data = result.getData();

        if (result.getResultCode() == Activity.RESULT_OK) {

            // Absent extras default to status false and response 0, so a result without status
            // maps to ERR.
            Boolean status      = data.getBooleanExtra("status", false);
            Integer response    = data.getIntExtra("response",0);
            String msg          = data.getStringExtra("message");

            ret.put("status", status);
            ret.put("response", response);
            // For example, status true with message "done" resolves to status true, the response
            // value, Resp_code RCS, Resp_desc "done" and an empty data object.
            if(status) {
                ret.put("Resp_code", "RCS");
                ret.put("Resp_desc", msg);
                ret.put("data",new JSObject());
            }else {
                ret.put("Resp_code", "ERR");
                ret.put("Resp_desc", msg);
                ret.put("data",new JSObject());
            }

        } else {
            // Non-OK results carry no status or response fields, only ERR and any returned
            // message.
            ret.put("Resp_code", "ERR");
            // a cancelled activity may return no data
            ret.put("Resp_desc", data != null ? data.getStringExtra("message") : null);
            ret.put("data",new JSObject());
        }
        // The call is resolved in every branch and never rejected; failure is reported only
        // through Resp_code ERR.
        call.resolve(ret);

    }


}
