/*
 * Holds one String, url, which BaseDialogPic loads as a thumbnail.
 */
package com.lorrelin.zb.example.jz.zbw.info;

public class WrongInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
