package com.elnoro.mds;

/**
 * Receives each notification of an MDS subscription.
 */
public interface MdsNotificationListener {

    void onNotification(String data);

    void onError(MdsException error);
}
