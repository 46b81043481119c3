/*
 * The middle level of the region tree: a city's id and name plus the districts under it.
 * ShengModel holds a list of these.
 */
package com.weltemex.doushijiaoyan.model;

import java.util.List;

/**
 * A city of the region tree (reply 1004).
 */
public class CityModel {
    private String id;
    private String name;
    /**
     * Stays null until setQuModels runs; the getter returns that same list object.
     */
    private List<QuModel> quModels;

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

    public List<QuModel> getQuModels() {
        return quModels;
    }

    public void setQuModels(List<QuModel> quModels) {
        this.quModels = quModels;
    }
}
