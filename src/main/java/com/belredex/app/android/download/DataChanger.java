package com.belredex.app.android.download;

import java.util.Observable;

/**
 * 下载数据变化的通告（观察者为 Watcher）
 */
public class DataChanger extends Observable {
    private static DataChanger instance;

    public static synchronized DataChanger getInstance() {
        if (instance == null) {
            instance = new DataChanger();
        }
        return instance;
    }

    public void notifyDataChange() {
        setChanged();
        notifyObservers();
    }
}
