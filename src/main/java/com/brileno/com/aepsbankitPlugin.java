/*
 * Capacitor plugin whose two JS-callable methods launch screens from the com.aeps.aepslib library.
 * transaction opens AepsActivity and onboarding opens EKYCActivity, each receiving the caller's
 * credentials, theme colour resource ids and vendor type as intent extras. Both launches register
 * the same activity callback, so the result of either screen is turned into one response shape:
 * RCS with an integer payload on RESULT_OK, ERR otherwise. The PluginCall stays open until that
 * callback resolves it.
 */
package com.brileno.com;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.aeps.aepslib.fragments.EKYCActivity;
import com.aeps.aepslib.newCode.AepsActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "aepsbankit")
public class aepsbankitPlugin extends Plugin {

    private aepsbankit implementation = new aepsbankit();

    @PluginMethod
    public void transaction(PluginCall call) {
        // call.getString gives null for absent keys, and those nulls are stored as extras
        // unchanged.
        String agentid = call.getString("agent_id");
        String developer_id = call.getString("developer_id");
        String password = call.getString("password");
        String bankvender = call.getString("bankVender");
        String txnId = call.getString("txnId");

        Intent i = new Intent(getActivity(), AepsActivity.class);
        i.putExtra("agent_id", agentid);
        i.putExtra("developer_id", developer_id);
        i.putExtra("password", password);

        // These are R.color resource ids passed as ints, not resolved colour values.
        i.putExtra("primary_color", R.color.colorPrimary);
        i.putExtra("accent_color", R.color.colorAccent);
        i.putExtra("primary_dark_color", R.color.colorPrimaryDark);
        i.putExtra("clientTransactionId", txnId);
        // CLEAR_TOP brings an existing AepsActivity instance in the task to the front and finishes
        // the activities above it, instead of stacking a second copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        i.putExtra("bankVendorType", bankvender);
        // The string must match the name of the @ActivityCallback method; Capacitor uses it to
        // route the result back with this same call.
        startActivityForResult(call, i, "onboardcallback");
    }

    @PluginMethod
    public void onboarding(PluginCall call) {
        String agentid = call.getString("agent_id");
        String developer_id = call.getString("developer_id");
        String password = call.getString("password");

        String mobile_number = call.getString("mobile");
        String aadhaar_number = call.getString("aadhaar");
        String mail_Id = call.getString("email");
        String pan = call.getString("pan");
        String bankvender = call.getString("bankVender");

        Intent i = new Intent(getActivity(), EKYCActivity.class);
        i.putExtra("agent_id", agentid);
        i.putExtra("developer_id", developer_id);
        i.putExtra("password", password);
        i.putExtra("mobile", mobile_number);
        i.putExtra("aadhaar", aadhaar_number);
        i.putExtra("email", mail_Id);
        i.putExtra("pan", pan);
        i.putExtra("primary_color", R.color.colorPrimary);
        i.putExtra("accent_color", R.color.colorAccent);
        i.putExtra("primary_dark_color", R.color.colorPrimaryDark);
        i.putExtra("bankVendorType", bankvender);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Same callback as transaction, so onboarding and transaction results cannot be told apart
        // by response shape.
        startActivityForResult(call, i, "onboardcallback");

    }

    @ActivityCallback
    private void onboardcallback(PluginCall call, ActivityResult result){

        JSObject response = new JSObject();
        Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                // The int extra "data" falls back to 0 when the screen returned no such extra.
                Integer responseData = data.getIntExtra("data",0);
                response.put("Resp_code","RCS");
                response.put("Resp_desc","Request completed successfully");
                response.put("response",responseData);
            } else {
                response.put("Resp_code","ERR");
                response.put("Resp_desc","Something went wrong");
            }
        // Resolved on both branches, so JS receives ERR as data rather than a rejected promise.
        call.resolve(response);
    }
}
