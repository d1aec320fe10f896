package com.aeps.aepslib.newCode;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the AEPS banking library's transaction screen, which no registry serves. The
 * banking service can't be reached here, so every start finishes at once with RESULT_CANCELED.
 */
public class AepsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
