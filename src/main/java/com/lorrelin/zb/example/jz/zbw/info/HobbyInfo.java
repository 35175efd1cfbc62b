/*
 * Holds three String values, hobby, hobbyid and selected, with plain accessors that start null;
 * selected is text, not a boolean, and nothing here interprets it.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class HobbyInfo {
    private String hobby;
    private String hobbyid;
    private String selected;

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHobbyid() {
        return hobbyid;
    }

    public void setHobbyid(String hobbyid) {
        this.hobbyid = hobbyid;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
