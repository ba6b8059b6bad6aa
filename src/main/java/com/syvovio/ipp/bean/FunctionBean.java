package com.syvovio.ipp.bean;

import java.io.Serializable;

/**
 * Bean: a function button of the home page grid; id is its index.
 */
public class FunctionBean implements Serializable {
    public int id;
    public int resId;
    public String functionName;
}
