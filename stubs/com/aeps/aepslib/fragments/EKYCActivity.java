package com.aeps.aepslib.fragments;

import com.aeps.aepslib.newCode.AepsActivity;

/**
 * Stand-in for the AEPS banking library's eKYC screen, which no registry serves. Like the
 * transaction stand-in, every start finishes at once with RESULT_CANCELED.
 */
public class EKYCActivity extends AepsActivity {
}
