/*
 * Holds a schedule as seven separate lists of EffectTimeDay entries, one field per numbered day.
 * Each list is read and replaced whole through its own getter and setter. A setter keeps the list
 * reference it is given, so later changes to that list show through the getter.
 */
package com.syvovio.ipp.activity.camera.model;

import java.util.List;

public class EffectTimelist {
    /**
     * A day's list can hold more than one window, and a field that is never set stays null.
     */
    private List<EffectTimeDay> day1;
    private List<EffectTimeDay> day2;
    private List<EffectTimeDay> day3;
    private List<EffectTimeDay> day4;
    private List<EffectTimeDay> day5;
    private List<EffectTimeDay> day6;
    private List<EffectTimeDay> day7;

    public List<EffectTimeDay> getDay1() {
        return day1;
    }

    public void setDay1(List<EffectTimeDay> day1) {
        this.day1 = day1;
    }

    public List<EffectTimeDay> getDay2() {
        return day2;
    }

    public void setDay2(List<EffectTimeDay> day2) {
        this.day2 = day2;
    }

    public List<EffectTimeDay> getDay3() {
        return day3;
    }

    public void setDay3(List<EffectTimeDay> day3) {
        this.day3 = day3;
    }

    public List<EffectTimeDay> getDay4() {
        return day4;
    }

    public void setDay4(List<EffectTimeDay> day4) {
        this.day4 = day4;
    }

    public List<EffectTimeDay> getDay5() {
        return day5;
    }

    public void setDay5(List<EffectTimeDay> day5) {
        this.day5 = day5;
    }

    public List<EffectTimeDay> getDay6() {
        return day6;
    }

    public void setDay6(List<EffectTimeDay> day6) {
        this.day6 = day6;
    }

    public List<EffectTimeDay> getDay7() {
        return day7;
    }

    public void setDay7(List<EffectTimeDay> day7) {
        this.day7 = day7;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and a null list prints as null.
        return "EffectTimelist{" +
                "day1=" + day1 +
                ", day2=" + day2 +
                ", day3=" + day3 +
                ", day4=" + day4 +
                ", day5=" + day5 +
                ", day6=" + day6 +
                ", day7=" + day7 +
                '}';
    }
}
