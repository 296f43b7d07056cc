package com.elnoro.mds;

/**
 * Header of an MDS response.
 */
public class MdsHeader {

    private final String header;

    public MdsHeader(String header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return header;
    }
}
