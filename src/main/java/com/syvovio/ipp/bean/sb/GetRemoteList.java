package com.syvovio.ipp.bean.sb;

/**
 * A remote of the infrared hub: its gateway id (ai), name, category, brand and code index. A
 * custom remote's idx is a map of learnt keys instead of a code-library index.
 */
public class GetRemoteList {
    private String ai;
    private String name;
    private String category;
    private String brand;
    private Object idx;
    private boolean custom;

    public GetRemoteList() {
    }

    /** The list's last row ("add a remote"), which has only a name. */
    public GetRemoteList(String name) {
        this.name = name;
    }

    public String getAi() {
        return ai;
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Object getIdx() {
        return idx;
    }

    public void setIdx(Object idx) {
        this.idx = idx;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
