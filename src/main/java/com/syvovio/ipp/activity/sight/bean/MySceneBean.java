/*
 * Holds a reply's code with its scene list carried as one string.
 */
package com.syvovio.ipp.activity.sight.bean;

public class MySceneBean {
    private String code;
    private String scenelist;

    public String getCode() {
        return code;
    }

    public String getScenelist() {
        return scenelist;
    }
}
