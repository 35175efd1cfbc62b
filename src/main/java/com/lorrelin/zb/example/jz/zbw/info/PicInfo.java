/*
 * Holds five String values with plain accessors; fileid, iscollect and url start null while video
 * and videoCoverid start empty.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class PicInfo {
    private String fileid;
    private String iscollect;
    private String url;
    /**
     * Starting as "" means getVideo returns an empty string, not null, until set; setVideo(null)
     * still stores null, so callers must check for both.
     */
    private String video = "";
    private String videoCoverid = "";

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoCoverid() {
        return videoCoverid;
    }

    public void setVideoCoverid(String videoCoverid) {
        this.videoCoverid = videoCoverid;
    }
}
