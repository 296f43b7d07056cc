package com.elnoro.mds;

/**
 * Error reported by the MDS library.
 */
public class MdsException extends Exception {

    public MdsException(String message) {
        super(message);
    }
}
