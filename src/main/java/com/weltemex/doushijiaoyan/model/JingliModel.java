/*
 * A Serializable holder for one manager row: twelve string fields plus an ischecked flag, each
 * with a getter and setter. Being Serializable lets a whole instance travel in an Intent extra and
 * be rebuilt on the receiving screen.
 */
package com.weltemex.doushijiaoyan.model;

import java.io.Serializable;

/**
 * One manager row (reply 1002, type "1"). Travels as the "model" extra to JingliDtailActivity.
 */
public class JingliModel implements Serializable {
    /**
     * Fixes the stream id instead of leaving it to the computed default. Every field is a String
     * or boolean and none is transient, so each one, including pass and ischecked, is written and
     * restored with the object.
     */
    private static final long serialVersionUID = 1L;
    private String ID;
    private String number;
    private String trueName;
    private String tel;
    private String birthday;
    private String state;
    private String dixin;
    private String chikaren;
    private String kahao;
    private String kaihuhang;
    private String ticheng;
    private String pass;
    /**
     * Defaults to false. It is serialized with the rest, so an instance sent while checked arrives
     * still checked.
     */
    private boolean ischecked;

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

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDixin() {
        return dixin;
    }

    public void setDixin(String dixin) {
        this.dixin = dixin;
    }

    public String getChikaren() {
        return chikaren;
    }

    public void setChikaren(String chikaren) {
        this.chikaren = chikaren;
    }

    public String getKahao() {
        return kahao;
    }

    public void setKahao(String kahao) {
        this.kahao = kahao;
    }

    public String getKaihuhang() {
        return kaihuhang;
    }

    public void setKaihuhang(String kaihuhang) {
        this.kaihuhang = kaihuhang;
    }

    public String getTicheng() {
        return ticheng;
    }

    public void setTicheng(String ticheng) {
        this.ticheng = ticheng;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
