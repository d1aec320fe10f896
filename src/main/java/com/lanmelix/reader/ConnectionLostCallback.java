/*
 * Single-method callback interface invoked when a connection is lost.
 */
package com.lanmelix.reader;

public interface ConnectionLostCallback {
    void connectionLost();
}
