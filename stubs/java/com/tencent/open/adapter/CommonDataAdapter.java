// Stand-in for the host's open-platform data holder: keeps the session key for HttpBaseUtil.
package com.tencent.open.adapter;

public class CommonDataAdapter {

    private static final CommonDataAdapter instance = new CommonDataAdapter();
    private String skey;

    public static CommonDataAdapter getInstance() {
        return instance;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkey() {
        return skey;
    }
}
