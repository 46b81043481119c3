/*
 * Holds one row of the manager's activity list as eight strings, each with a getter and setter.
 * Nothing here derives one field from another; every value stays as the reply gave it or null.
 */
package com.weltemex.doushijiaoyan.model;

/**
 * One (dealer, activity) row of the manager's activity list (reply 1030, result.list).
 */
public class HuodongjxsModel {
    private String name;
    private String title;
    private String starttime;
    private String endtime;
    private String status;
    /**
     * yeji, yiwanchengyeji and baifenbi are all text, so baifenbi is not computed from the other
     * two here.
     */
    private String yeji;
    private String yiwanchengyeji;
    private String baifenbi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYeji() {
        return yeji;
    }

    public void setYeji(String yeji) {
        this.yeji = yeji;
    }

    public String getYiwanchengyeji() {
        return yiwanchengyeji;
    }

    public void setYiwanchengyeji(String yiwanchengyeji) {
        this.yiwanchengyeji = yiwanchengyeji;
    }

    public String getBaifenbi() {
        return baifenbi;
    }

    public void setBaifenbi(String baifenbi) {
        this.baifenbi = baifenbi;
    }
}
