/*
 * Holds nineteen String values with plain getters and setters and no validation, conversion or
 * derived state. Every field starts null and stores whatever reference it is given, null and empty
 * strings included. No equals or hashCode is defined, so instances compare by identity. The fields
 * are independent: setting one never changes another.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class MissionInfo {
    /**
     * The four answerreplay fields are set one by one; nothing keeps them consistent as a group or
     * ties answerreplayid to id.
     */
    private String answerreplaycontent;
    private String answerreplayid;
    /**
     * answerreplayphotolist is one String, not a collection, and this class does no splitting of
     * it.
     */
    private String answerreplayphotolist;
    private String answerreplaytitle;
    private String children_name;
    private String children_photo;
    /**
     * children_sex is text; no set of allowed values is enforced here.
     */
    private String children_sex;
    /**
     * childrenid and id are distinct fields; neither is filled from the other.
     */
    private String childrenid;
    /**
     * complete_replay_task and status are strings, not flags or enums, and nothing here interprets
     * them.
     */
    private String complete_replay_task;
    /**
     * completetime, createtime and ctime are three separate text fields with no parsing or
     * ordering between them.
     */
    private String completetime;
    private String content;
    private String createtime;
    private String ctime;
    private String id;
    /**
     * menuName alone is camel case; accessor names follow each field's exact spelling, so a rename
     * must change the field and both accessors together.
     */
    private String menuName;
    private String nickname;
    /**
     * nicknick is a separate field from nickname; the two are set and read independently.
     */
    private String nicknick;
    private String status;
    private String title;

    public String getAnswerreplaycontent() {
        return answerreplaycontent;
    }

    public void setAnswerreplaycontent(String answerreplaycontent) {
        this.answerreplaycontent = answerreplaycontent;
    }

    public String getAnswerreplayid() {
        return answerreplayid;
    }

    public void setAnswerreplayid(String answerreplayid) {
        this.answerreplayid = answerreplayid;
    }

    public String getAnswerreplayphotolist() {
        return answerreplayphotolist;
    }

    public void setAnswerreplayphotolist(String answerreplayphotolist) {
        this.answerreplayphotolist = answerreplayphotolist;
    }

    public String getAnswerreplaytitle() {
        return answerreplaytitle;
    }

    public void setAnswerreplaytitle(String answerreplaytitle) {
        this.answerreplaytitle = answerreplaytitle;
    }

    public String getChildren_name() {
        return children_name;
    }

    public void setChildren_name(String children_name) {
        this.children_name = children_name;
    }

    public String getChildren_photo() {
        return children_photo;
    }

    public void setChildren_photo(String children_photo) {
        this.children_photo = children_photo;
    }

    public String getChildren_sex() {
        return children_sex;
    }

    public void setChildren_sex(String children_sex) {
        this.children_sex = children_sex;
    }

    public String getChildrenid() {
        return childrenid;
    }

    public void setChildrenid(String childrenid) {
        this.childrenid = childrenid;
    }

    public String getComplete_replay_task() {
        return complete_replay_task;
    }

    public void setComplete_replay_task(String complete_replay_task) {
        this.complete_replay_task = complete_replay_task;
    }

    public String getCompletetime() {
        return completetime;
    }

    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknick() {
        return nicknick;
    }

    public void setNicknick(String nicknick) {
        this.nicknick = nicknick;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
