/*
 * Holds one order row as eleven strings. Even the isdelete, isupdate, isupload, isDistribution and
 * isxianshi flags are text, so any test on them must compare strings rather than booleans.
 */
package com.weltemex.doushijiaoyan.model;

/**
 * One order row of the order lists (reply 1011, result.dataArray).
 */
public class OrderModel {
    private String bianhao;
    private String name;
    /**
     * jiner is kept as text, so any sum or comparison must parse it first; a null or non-numeric
     * value cannot be used that way.
     */
    private String jiner;
    private String shenhe;
    private String status;
    private String date;
    private String isdelete;
    private String isupdate;
    private String isupload;
    private String isDistribution;
    private String isxianshi;

    public String getBianhao() {
        return bianhao;
    }

    public void setBianhao(String bianhao) {
        this.bianhao = bianhao;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJiner() {
        return jiner;
    }

    public void setJiner(String jiner) {
        this.jiner = jiner;
    }

    public String getShenhe() {
        return shenhe;
    }

    public void setShenhe(String shenhe) {
        this.shenhe = shenhe;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public void setIsupload(String isupload) {
        this.isupload = isupload;
    }

    public void setIsDistribution(String isDistribution) {
        this.isDistribution = isDistribution;
    }

    /**
     * Returns null until setIsxianshi has run.
     */
    public String getIsxianshi() {
        return isxianshi;
    }

    public void setIsxianshi(String isxianshi) {
        this.isxianshi = isxianshi;
    }
}
