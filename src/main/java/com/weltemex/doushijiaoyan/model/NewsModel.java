package com.weltemex.doushijiaoyan.model;

/**
 * A title/content row: a person and amount in the performance list (reply 1016).
 */
public class NewsModel {
    private String title;
    /**
     * content is the amount text that YejiAdapter puts after "￥ ".
     */
    private String content;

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
}
