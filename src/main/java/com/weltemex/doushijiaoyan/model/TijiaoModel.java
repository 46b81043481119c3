/*
 * A Serializable pair of string fields, proid and sums, with a fixed serialVersionUID so its
 * serialized form stays stable.
 */
package com.weltemex.doushijiaoyan.model;

import java.io.Serializable;

public class TijiaoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String proid;
    private String sums;

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getSums() {
        return sums;
    }

    public void setSums(String sums) {
        this.sums = sums;
    }
}
