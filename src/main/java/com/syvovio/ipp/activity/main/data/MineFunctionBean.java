package com.syvovio.ipp.activity.main.data;

/**
 * One entry of the "mine" page lists: the id the click listener gets, its name and icon.
 */
public class MineFunctionBean {
    private String id;
    private String name;
    private int iconPath;

    public MineFunctionBean(String id, String name, int iconPath) {
        this.id = id;
        this.name = name;
        this.iconPath = iconPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconPath() {
        return iconPath;
    }
}
