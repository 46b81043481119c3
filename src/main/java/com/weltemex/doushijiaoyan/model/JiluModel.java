/*
 * Holds one delivery record as seven strings, each with a getter and setter and no logic between
 * them.
 */
package com.weltemex.doushijiaoyan.model;

/**
 * One delivery record of an order (reply 1024).
 */
public class JiluModel {
    /**
     * Every field stays null until its setter runs; only the default constructor exists.
     */
    private String ID;
    private String number;
    private String date;
    private String name;
    private String shouhuoren;
    private String danhao;
    private String gongsi;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    public String getDanhao() {
        return danhao;
    }

    public void setDanhao(String danhao) {
        this.danhao = danhao;
    }

    public String getGongsi() {
        return gongsi;
    }

    public void setGongsi(String gongsi) {
        this.gongsi = gongsi;
    }
}
