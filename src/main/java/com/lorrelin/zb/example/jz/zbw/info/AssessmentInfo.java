/*
 * Plain holder for one assessment record kept as text. Each private String has a getter and a
 * setter that store or return the reference with no check or conversion. Every field starts null
 * until its setter runs, so callers must handle null for anything not filled in.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class AssessmentInfo {
    private String assessid;
    private String assesstype;
    private String content;
    /**
     * createtime is stored exactly as given; this type enforces no date format.
     */
    private String createtime;
    private String id;
    private String name;
    /**
     * score is kept as a String, so any comparison or arithmetic needs parsing by the caller, and
     * parsing fails on null or non-numeric text.
     */
    private String score;
    private String teachername;
    private String themename;

    public String getAssessid() {
        return assessid;
    }

    public void setAssessid(String assessid) {
        this.assessid = assessid;
    }

    public String getAssesstype() {
        return assesstype;
    }

    public void setAssesstype(String assesstype) {
        this.assesstype = assesstype;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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
}
