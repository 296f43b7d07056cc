package com.elnoro.mds;

/**
 * Receives the answer to one MDS API call.
 */
public interface MdsResponseListener {

    void onSuccess(String data, MdsHeader header);

    void onError(MdsException error);
}
