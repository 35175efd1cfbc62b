/*
 * Holds thirteen String values with plain getters and setters and no checks, conversion or derived
 * state. Every field starts null and stores the reference its setter receives. No equals or
 * hashCode is defined, so list lookups and duplicate checks compare by identity.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class MessageHomeInfo {
    /**
     * collectflag, needremind and needreply are text, not booleans; whatever values mark them on
     * or off, this class leaves them as given.
     */
    private String collectflag;
    /**
     * createtime and publishtime are separate text fields; neither is parsed, compared or filled
     * from the other.
     */
    private String createtime;
    private String needremind;
    private String needreply;
    private String publishtime;
    private String replycontent;
    private String sendwordid;
    private String sendwordtype;
    private String signature;
    /**
     * status is free text here; no set of allowed values is enforced.
     */
    private String status;
    private String teachername;
    private String themename;
    /**
     * uncompletecount is a String, so a caller needing a number must parse it and handle null or
     * non-numeric text itself.
     */
    private String uncompletecount;

    public String getCollectflag() {
        return collectflag;
    }

    public void setCollectflag(String collectflag) {
        this.collectflag = collectflag;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getNeedremind() {
        return needremind;
    }

    public void setNeedremind(String needremind) {
        this.needremind = needremind;
    }

    public String getNeedreply() {
        return needreply;
    }

    public void setNeedreply(String needreply) {
        this.needreply = needreply;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public String getSendwordid() {
        return sendwordid;
    }

    public void setSendwordid(String sendwordid) {
        this.sendwordid = sendwordid;
    }

    public String getSendwordtype() {
        return sendwordtype;
    }

    public void setSendwordtype(String sendwordtype) {
        this.sendwordtype = sendwordtype;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getThemename() {
        return themename;
    }

    public void setThemename(String themename) {
        this.themename = themename;
    }

    public String getUncompletecount() {
        return uncompletecount;
    }

    public void setUncompletecount(String uncompletecount) {
        this.uncompletecount = uncompletecount;
    }
}
