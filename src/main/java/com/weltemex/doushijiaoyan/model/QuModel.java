/*
 * The leaf of the region tree: a district's id and name, with no children. CityModel holds a list
 * of these.
 */
package com.weltemex.doushijiaoyan.model;

/**
 * A district of the region tree (reply 1004).
 */
public class QuModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
