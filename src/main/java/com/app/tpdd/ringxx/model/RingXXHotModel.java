package com.app.tpdd.ringxx.model;

import java.util.List;

/**
 * Hot search words of the ring search (q_skw), plain strings.
 */
public class RingXXHotModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
