/*
 * Holds one activity's fields as strings, each with a getter and setter, for HuodongAdapter to
 * read. Because status and isjoin are strings, they are tested by string equality rather than as
 * numbers or booleans.
 */
package com.weltemex.doushijiaoyan.model;

/**
 * One activity of the activity list (reply 1027, result.listdata).
 * status "1" is ongoing, anything else ended; isjoin "1" means the user has joined.
 */
public class HuodongModel {
    /**
     * HuodongAdapter sends this value as the "id" extra to whichever detail screen it opens.
     */
    private String id;
    private String title;
    private String content;
    /**
     * HuodongAdapter loads the picture only when this is neither null nor empty.
     */
    private String pic;
    /**
     * starttime and endtime are shown as received, joined by " -- ", and are never parsed as
     * dates.
     */
    private String starttime;
    private String endtime;
    private String status;
    /**
     * Shown after the "需要完成业绩 : ￥ " label as received.
     */
    private String yeji;
    private String isjoin;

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

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYeji() {
        return yeji;
    }

    public void setYeji(String yeji) {
        this.yeji = yeji;
    }

    public String getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(String isjoin) {
        this.isjoin = isjoin;
    }
}
