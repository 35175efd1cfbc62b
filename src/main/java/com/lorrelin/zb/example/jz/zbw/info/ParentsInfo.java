/*
 * Holds four String values with plain accessors and can go through Java's built-in serialization,
 * since every field is a String. No serialVersionUID is declared, so the JVM derives one from the
 * class shape; adding, removing or renaming a member changes it and makes bytes written before
 * unreadable.
 */
package com.lorrelin.zb.example.jz.zbw.info;

import java.io.Serializable;

public class ParentsInfo implements Serializable {
    private String account;
    private String jzdegree;
    private String parentadmin;
    private String userid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getJzdegree() {
        return jzdegree;
    }

    public void setJzdegree(String jzdegree) {
        this.jzdegree = jzdegree;
    }

    public String getParentadmin() {
        return parentadmin;
    }

    public void setParentadmin(String parentadmin) {
        this.parentadmin = parentadmin;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
