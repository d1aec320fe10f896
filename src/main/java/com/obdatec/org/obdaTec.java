/*
 * Logs the given string at info level under the tag Echo and returns it unchanged.
 */
package com.obdatec.org;

import android.util.Log;

public class obdaTec {

    public String echo(String value) {
        Log.i("Echo", value);
        return value;
    }
}
