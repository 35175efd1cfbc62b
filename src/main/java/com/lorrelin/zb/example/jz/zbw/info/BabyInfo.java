/*
 * Holds eight String values, each with a plain getter and setter and no checks, conversion or
 * derived state. Every field starts null and keeps whatever reference its setter last received,
 * empty strings included. No equals or hashCode is defined, so two objects with the same values
 * compare by identity.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class BabyInfo {
    /**
     * An id kept as text; nothing here checks its form or parses it as a number.
     */
    private String children_id;
    private String children_photo;
    private String classid;
    private String classname;
    /**
     * first_login is a String, not a boolean, and no value of it is interpreted here.
     */
    private String first_login;
    private String nickname;
    private String schoolname;
    private String userid;

    public String getChildren_id() {
        return children_id;
    }

    public void setChildren_id(String children_id) {
        this.children_id = children_id;
    }

    public String getChildren_photo() {
        return children_photo;
    }

    public void setChildren_photo(String children_photo) {
        this.children_photo = children_photo;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getFirst_login() {
        return first_login;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
