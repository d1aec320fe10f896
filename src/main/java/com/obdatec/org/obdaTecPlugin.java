/*
 * Capacitor plugin whose openApp method lets the web layer launch a view intent built from the
 * call's intent URI, but only after the package manager confirms that the package named by
 * selectedApp is installed. If that package is missing, it shows a blocking error dialog instead.
 * A chooser result is routed by name to intentCallback, which resolves the call with a fixed
 * success object.
 */
package com.obdatec.org;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "obdaTec")
public class obdaTecPlugin extends Plugin {

    private obdaTec implementation = new obdaTec();

    @PluginMethod
    public void openApp(PluginCall call) {



        Intent intent = new Intent();

        String selectedAPP = call.getString("selectedApp");

        intent.setAction(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(call.getString("intent")));

         // Only the presence of selectedApp is checked, and the intent is not bound to that
         // package, so the chooser lists every activity that can handle the URI.
         if(appInstalledOrNot(selectedAPP)) {
            Intent chooser = Intent.createChooser(intent, selectedAPP + " not found!");
            // The string must match the name of the @ActivityCallback method so that Capacitor
            // routes the chooser's result to intentCallback.
            startActivityForResult(call, chooser, "intentCallback");
        }else {
            alert("APP not found!");
        }
    }

    private void alert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Material_Light_Dialog_Alert);
        // With cancel disabled, back presses and outside taps do not close the dialog; only the
        // Close button dismisses it.
        builder.setCancelable(false);
        builder
                .setTitle("Error")
                .setMessage(msg)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only signal used here; the returned info, including the activity list requested by
            // GET_ACTIVITIES, is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    public boolean isPackageExisted(String targetPackage){
        PackageManager pm=getContext().getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @ActivityCallback
    public void intentCallback(PluginCall call, ActivityResult result) {
        // The result code and data are ignored, so a cancelled chooser still resolves with RCS and
        // Success.
        JSObject resp = new JSObject();
        resp.put("resp_code", "RCS");
        resp.put("resp_desc", "Success");
        call.resolve(resp);

    }
}
