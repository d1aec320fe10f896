/*
 * Starts the RD service's capture request as soon as it is created and passes that service's
 * result code back to whoever started it. Only on RESULT_OK with a PID_DATA extra does it store
 * that string in the shared static SdkConstants.RECEIVE_DRIVER_DATA field. Callers read that field
 * after this activity finishes.
 */
package com.lanmelix.reader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.reader.fingerprintmodel.uid.SdkConstants;

/**
 * Asks the fingerprint device's RD service for one capture and leaves the PID data it answers with
 * in SdkConstants.RECEIVE_DRIVER_DATA, which stays "" when nothing was captured.
 */
public class DriverActivity extends Activity {

    private static final int CAPTURE = 1;
    private static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\""
            + " format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\"/></PidOptions>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before the request, so a value left by an earlier capture can't be read as this
        // one's.
        SdkConstants.RECEIVE_DRIVER_DATA = "";
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", PID_OPTIONS);
        try {
            startActivityForResult(intent, CAPTURE);
        } catch (ActivityNotFoundException e) {
            // With no app handling the capture action, the activity ends at once as canceled and
            // the caller gets its result without any capture.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled capture can return no Intent, so data is checked before its extra is read.
        String pidData = data == null ? null : data.getStringExtra("PID_DATA");
        if (resultCode == RESULT_OK && pidData != null) {
            SdkConstants.RECEIVE_DRIVER_DATA = pidData;
        }
        // The service's own code is passed on, so the caller can see RESULT_OK even when PID_DATA
        // was missing and nothing was stored.
        setResult(resultCode);
        finish();
    }
}
