package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * One row of CommonRecyclerViewAdapter: wraps the bean that the adapter flag says the row shows.
 */
public class CommonItemBean implements Serializable {
    public Object object;

    public CommonItemBean(Object object) {
        this.object = object;
    }
}
