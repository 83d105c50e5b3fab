/*
 * A share request the game fills in; WFShare uses the title as the subject and the chooser title,
 * the content as the text, and the path as the image to share.
 */
package com.wf.sdk.obj;

public class WFShareParams {
    private String title;
    private String content;
    /**
     * Must name an existing file; if it is null or not a file, WFShare reports cancel.
     */
    private String imgLocalFullPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgLocalFullPath() {
        return imgLocalFullPath;
    }

    public void setImgLocalFullPath(String imgLocalFullPath) {
        this.imgLocalFullPath = imgLocalFullPath;
    }
}
