/*
 * Pairs a reply code with a list of Sight scenes taken from the same reply.
 */
package com.syvovio.ipp.activity.sight.bean;

import java.util.List;

import java.util.List;

public class SightCreateRes {
    private String code;
    private List<Sight> sightList;

    public String getCode() {
        return code;
    }

    public List<Sight> getSightList() {
        return sightList;
    }
}
