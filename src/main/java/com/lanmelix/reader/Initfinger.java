/*
 * Echo helper that returns its input string unchanged, without logging.
 */
package com.lanmelix.reader;

public class Initfinger {

    public String echo(String value) {
        return value;
    }
}
