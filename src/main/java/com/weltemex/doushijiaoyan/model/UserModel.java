package com.weltemex.doushijiaoyan.model;

/**
 * The logged-in user, filled from the Login reply and kept by DoushiApp.
 */
public class UserModel {
    /**
     * All three stay null until set; userid is compared as text, for example "2001".
     */
    private String userid;
    private String name;
    private String tel;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
