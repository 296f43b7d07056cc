package com.elnoro.mds;

/**
 * Receives the state of an MDS device connection.
 */
public interface MdsConnectionListener {

    void onConnect(String address);

    void onConnectionComplete(String address, String serial);

    void onDisconnect(String address);

    void onError(MdsException error);
}
