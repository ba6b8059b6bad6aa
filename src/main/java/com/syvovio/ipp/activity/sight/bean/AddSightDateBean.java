/*
 * Pairs a week name with a selected flag; the no-arg constructor leaves null and false.
 */
package com.syvovio.ipp.activity.sight.bean;

public class AddSightDateBean {
    public String weekName;
    public boolean isSelected;
    public AddSightDateBean(){}
    public AddSightDateBean(String weekName,boolean isSelected){
        this.weekName = weekName;
        this.isSelected = isSelected;
    }
}
