package com.weltemex.doushijiaoyan.model;

/**
 * One product category of the order-entry screen (reply 1007); ischecked marks the chosen one.
 */
public class LeftModel {
    private String id;
    private String title;
    /**
     * Defaults to false, so no category is marked until one is set. LeftAdapter draws every entry
     * whose ischecked is true as checked.
     */
    private boolean ischecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
