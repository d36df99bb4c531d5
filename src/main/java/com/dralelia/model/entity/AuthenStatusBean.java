package com.dralelia.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Real-name verification record, passed between the verification screens. */
public class AuthenStatusBean implements Serializable {
    private String id;
    private String name;
    private String certificate_type;
    private String certificate;
    private String certificate_num;
    private String phone;
    private String carrental_num;
    private String address;
    private String time;
    private String aud_time;
    private String auth_status;
    private String status;
    private String auth;
    private String sex;
    private String photo1;
    private String photo2;
    private String photo3;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCertificate_type(String certificate_type) {
        this.certificate_type = certificate_type;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificate_num() {
        return certificate_num;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCarrental_num(String carrental_num) {
        this.carrental_num = carrental_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAud_time() {
        return aud_time;
    }

    public void setAud_time(String aud_time) {
        this.aud_time = aud_time;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public void setSatus(String status) {
        this.status = status;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

/** The photos that are set, in order. */
public List<String> getImg() {
    List<String> img = new ArrayList<>();
    for (String p : new String[]{photo1, photo2, photo3}) {
        if (p != null && !p.isEmpty()) {
            img.add(p);
        }
    }
    return img;
}
}
