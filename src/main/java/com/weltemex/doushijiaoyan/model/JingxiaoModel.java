/*
 * A Serializable holder for one dealer row: twenty-five string fields plus an ischecked flag. The
 * fields set from the reply stay null until their setters run. Being Serializable lets the whole
 * instance travel in an Intent extra and be rebuilt on the receiving screen.
 */
package com.weltemex.doushijiaoyan.model;

import java.io.Serializable;

/**
 * One dealer row (reply 1002, type "0"). Travels as the "model" extra to BianjiJXSActivity.
 */
public class JingxiaoModel implements Serializable {
    /**
     * Fixes the stream id instead of leaving it to the computed default. Every field is a String
     * or boolean and none is transient, so all of them, password and ischecked included, are
     * written and restored together.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String bianhao;
    private String name;
    private String nicheng;
    private String quyu;
    private String dianhua;
    private String shengri;
    private String status;
    private String password;
    private String managerName;
    private String manageId;
    /**
     * certificateType and certificateNumber are separate strings; nothing here checks that one is
     * set whenever the other is.
     */
    private String certificateType;
    private String certificateNumber;
    /**
     * Region is held twice, as sheng, shi and qu next to provinceId, cityId and areaId. The
     * setters are independent, so whoever changes one of a pair must set its partner too, or the
     * name and id will disagree.
     */
    private String sheng;
    private String provinceId;
    private String shi;
    private String cityId;
    private String qu;
    private String areaId;
    /**
     * The capitalised field name carries into the accessors as getQQ and setQQ.
     */
    private String QQ;
    private String weChat;
    private String email;
    private String sex;
    /**
     * cardImg and businessLicenseImg are kept as plain strings; this class never loads or checks
     * what they refer to.
     */
    private String cardImg;
    private String businessLicenseImg;
    /**
     * Defaults to false and is serialized with the rest, so an instance sent while checked arrives
     * still checked.
     */
    private boolean ischecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getNicheng() {
        return nicheng;
    }

    public String getQuyu() {
        return quyu;
    }

    public void setQuyu(String quyu) {
        this.quyu = quyu;
    }

    public String getDianhua() {
        return dianhua;
    }

    public void setDianhua(String dianhua) {
        this.dianhua = dianhua;
    }

    public String getShengri() {
        return shengri;
    }

    public void setShengri(String shengri) {
        this.shengri = shengri;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setManageId(String manageId) {
        this.manageId = manageId;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getQu() {
        return qu;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getBusinessLicenseImg() {
        return businessLicenseImg;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
