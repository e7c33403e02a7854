/*
 * Serializable holder for one ad result: an id, a title and the ad object itself, all set once in
 * the constructor and only read afterwards.
 */
package com.dravavio.adcontroller.bean;

import java.io.Serializable;

public class ADResultBean implements Serializable {
    private String id;
    private String title;
    private Object adObj;

    public ADResultBean(String id,String title, Object adObj) {
        this.id = id;
        this.title = title;
        this.adObj = adObj;
    }

    public Object getAdObj() {
        return adObj;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
