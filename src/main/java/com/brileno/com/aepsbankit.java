/*
 * Echo helper that logs the given string under the tag Echo and returns it unchanged.
 */
package com.brileno.com;

import android.util.Log;

public class aepsbankit {
    public String echo(String value) {
        Log.i("Echo", value);
        return value;
    }
}
