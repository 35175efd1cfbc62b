/*
 * Plain holder for one entry's fields, all kept as text. Each private String has a getter and a
 * setter that copy the reference without checks or conversion. Every field starts null except
 * videoCover, which starts as an empty string, so it can be read without a null check until
 * setVideoCover is given null. Nothing here ties one field to another; each is set on its own.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class AtSchoolInfo {
    private String account;
    private String children_name;
    private String childrenid;
    /**
     * Counts are kept as text: code that compares or increments commentnum or likenum has to parse
     * them first, and parsing fails on null.
     */
    private String commentnum;
    private String content;
    /**
     * ctime is stored as given text; no time format is enforced here.
     */
    private String ctime;
    private String eduid;
    private String id;
    private String jzdegree;
    private String likenum;
    private String menuName;
    private String nickname;
    private String nicknick;
    /**
     * photolist is a single String, not a collection, and this type does no splitting of it.
     */
    private String photolist;
    private String pic;
    /**
     * selflikeflag and selflikemsgid are plain text like the rest; nothing here keeps them in step
     * with likenum.
     */
    private String selflikeflag;
    private String selflikemsgid;
    private String title;
    private String type;
    private String unsee;
    private String videoCover = "";
    private String voice;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChildren_name() {
        return children_name;
    }

    public void setChildren_name(String children_name) {
        this.children_name = children_name;
    }

    public String getChildrenid() {
        return childrenid;
    }

    public void setChildrenid(String childrenid) {
        this.childrenid = childrenid;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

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

    public String getEduid() {
        return eduid;
    }

    public void setEduid(String eduid) {
        this.eduid = eduid;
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

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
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

    public String getPhotolist() {
        return photolist;
    }

    public void setPhotolist(String photolist) {
        this.photolist = photolist;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSelflikeflag() {
        return selflikeflag;
    }

    public void setSelflikeflag(String selflikeflag) {
        this.selflikeflag = selflikeflag;
    }

    public String getSelflikemsgid() {
        return selflikemsgid;
    }

    public void setSelflikemsgid(String selflikemsgid) {
        this.selflikemsgid = selflikemsgid;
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

    public String getUnsee() {
        return unsee;
    }

    public void setUnsee(String unsee) {
        this.unsee = unsee;
    }

    public String getVideoCover() {
        return videoCover;
    }

    /**
     * A null passed here replaces the empty default, so getVideoCover can return null afterwards.
     */
    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
