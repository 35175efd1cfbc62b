/*
 * Holds sixteen String values behind plain getters and setters, with no checks, conversion or
 * derived state. Every field starts null and keeps whatever reference its setter last received. No
 * equals or hashCode is defined, so two instances with the same values are different keys in a set
 * or map.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class MessageInfo {
    private String content;
    /**
     * createtime and ctime are two independent fields; setting one does not fill in the other, so
     * a reader must pick whichever is present.
     */
    private String createtime;
    private String ctime;
    /**
     * id, recordId and relid are separate identifiers kept as text; none is derived from another.
     */
    private String id;
    private String msgstatus;
    /**
     * msgtype, type and msgstatus are free text; this class maps none of them to fixed values.
     */
    private String msgtype;
    /**
     * photo and recordphoto are single Strings, not lists.
     */
    private String photo;
    /**
     * recordId is camel case while the other fields are lower case or underscored; each accessor
     * name follows its field's exact spelling.
     */
    private String recordId;
    private String recordphoto;
    private String relid;
    private String tasktitle;
    private String title;
    private String type;
    private String user_jzdegree;
    private String user_nickname;
    private String user_pic;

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

    public String getMsgstatus() {
        return msgstatus;
    }

    public void setMsgstatus(String msgstatus) {
        this.msgstatus = msgstatus;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordphoto() {
        return recordphoto;
    }

    public void setRecordphoto(String recordphoto) {
        this.recordphoto = recordphoto;
    }

    public String getRelid() {
        return relid;
    }

    public void setRelid(String relid) {
        this.relid = relid;
    }

    public String getTasktitle() {
        return tasktitle;
    }

    public void setTasktitle(String tasktitle) {
        this.tasktitle = tasktitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_jzdegree() {
        return user_jzdegree;
    }

    public void setUser_jzdegree(String user_jzdegree) {
        this.user_jzdegree = user_jzdegree;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }
}
