package com.teldevik.onboardinglib.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the merchant onboarding library's screen, which no registry serves. The onboarding
 * service can't be reached here, so every start finishes at once with RESULT_CANCELED.
 */
public class HostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
