package com.weltemex.doushijiaoyan.wheelview;

/**
 * Global choice of catalogue, set before a screen is started and read by HttpUtil when each request
 * is built.
 */
public class DataSource {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final DataSource instance = new DataSource();

    /**
     * 0 daily goods (the default), 1 cosmetics.
     */
    public int orderType = 0;

    private DataSource() {
    }

    public static DataSource getInstance() {
        return instance;
    }
}
