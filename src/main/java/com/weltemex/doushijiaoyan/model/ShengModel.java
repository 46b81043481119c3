/*
 * The top of the region tree: a province's id and name plus its CityModel list, each of which
 * holds its own QuModel districts.
 */
package com.weltemex.doushijiaoyan.model;

import java.util.List;

/**
 * A province of the region tree (reply 1004).
 */
public class ShengModel {
    private String id;
    private String name;
    /**
     * Stays null until setCityModels runs; the getter returns that same list object.
     */
    private List<CityModel> cityModels;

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

    public List<CityModel> getCityModels() {
        return cityModels;
    }

    public void setCityModels(List<CityModel> cityModels) {
        this.cityModels = cityModels;
    }
}
