/*
 * Reply holder with a code string and a namelist of MulLightNameInfo entries, read through getters
 * only.
 */
package com.syvovio.ipp.activity.cmm;

import java.util.List;

import java.util.List;

public class MulLightResult {
    private List<MulLightNameInfo> namelist;
    private String code;

    public List<MulLightNameInfo> getNamelist() {
        return namelist;
    }

    public String getCode() {
        return code;
    }
}
