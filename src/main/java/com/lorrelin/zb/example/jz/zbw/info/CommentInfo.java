/*
 * Holds eleven String values behind plain getters and setters, with no validation, parsing or
 * derived state. Each field starts null, so a getter called before its setter returns null. The
 * class defines no equals or hashCode and holds no link to other instances; the reply fields carry
 * only text, not a reference to another CommentInfo.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class CommentInfo {
    private String content;
    /**
     * ctime is text exactly as set; no date parsing or ordering happens here.
     */
    private String ctime;
    private String id;
    private String jzdegree;
    /**
     * replaytoid, replaytousername and replaytouser_jzdegree are set separately from id and
     * userid, and nothing here keeps them consistent.
     */
    private String replaytoid;
    private String replaytouser_jzdegree;
    private String replaytousername;
    /**
     * user_jzdegree and jzdegree are two separate fields; setting one leaves the other unchanged.
     */
    private String user_jzdegree;
    private String user_nickname;
    private String user_pic;
    private String userid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getJzdegree() {
        return jzdegree;
    }

    public void setJzdegree(String jzdegree) {
        this.jzdegree = jzdegree;
    }

    public String getReplaytoid() {
        return replaytoid;
    }

    public void setReplaytoid(String replaytoid) {
        this.replaytoid = replaytoid;
    }

    public String getReplaytouser_jzdegree() {
        return replaytouser_jzdegree;
    }

    public void setReplaytouser_jzdegree(String replaytouser_jzdegree) {
        this.replaytouser_jzdegree = replaytouser_jzdegree;
    }

    public String getReplaytousername() {
        return replaytousername;
    }

    public void setReplaytousername(String replaytousername) {
        this.replaytousername = replaytousername;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
