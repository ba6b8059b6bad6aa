/*
 * Holds one element of the nifs list of FzMqttRequestResultInfo. Its fields are an int nodeid,
 * manufacturer and product names, a role String, a series of int fields, an untyped group list and
 * a NameInfo user_tag. Each accessor reads or assigns its field with no checks, and unset ints
 * read as 0. The getter and setter names keep the underscores of their fields, as in
 * getCan_config, and toString lists every field for logging.
 */
package com.syvovio.ipp.activity.fzlock.bean;

import java.io.Serializable;
import java.util.List;

public class NifsInfo implements Serializable {
    /**
     * nodeid and the other int fields accept any int value, and nothing here limits them to a
     * range.
     */
    private int nodeid;
    private String manufacturername;
    private String productname;
    private int caps;
    private int listening;
    private int slave;
    private int controller;
    private int basic;
    private int generic;
    private int specific;
    private int security;
    private int can_config;
    private int max_speed;
    private int can_associate;
    private int self;
    /**
     * group is declared as List<Object>, so elements of any type are accepted and a reader must
     * check each element's type before using it.
     */
    private List<Object> group;
    private String role;
    private int suc;
    /**
     * user_tag holds a NameInfo reference as given, and the setter stores it without a copy.
     */
    private NameInfo user_tag;

    public NameInfo getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(NameInfo user_tag) {
        this.user_tag = user_tag;
    }

    public int getNodeid() {
        return nodeid;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }

    public String getManufacturername() {
        return manufacturername;
    }

    public void setManufacturername(String manufacturername) {
        this.manufacturername = manufacturername;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public int getCaps() {
        return caps;
    }

    public void setCaps(int caps) {
        this.caps = caps;
    }

    public int getListening() {
        return listening;
    }

    public void setListening(int listening) {
        this.listening = listening;
    }

    public int getSlave() {
        return slave;
    }

    public void setSlave(int slave) {
        this.slave = slave;
    }

    public int getController() {
        return controller;
    }

    public void setController(int controller) {
        this.controller = controller;
    }

    public int getBasic() {
        return basic;
    }

    public void setBasic(int basic) {
        this.basic = basic;
    }

    public int getGeneric() {
        return generic;
    }

    public void setGeneric(int generic) {
        this.generic = generic;
    }

    public int getSpecific() {
        return specific;
    }

    public void setSpecific(int specific) {
        this.specific = specific;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getCan_config() {
        return can_config;
    }

    public void setCan_config(int can_config) {
        this.can_config = can_config;
    }

    public int getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(int max_speed) {
        this.max_speed = max_speed;
    }

    public int getCan_associate() {
        return can_associate;
    }

    public void setCan_associate(int can_associate) {
        this.can_associate = can_associate;
    }

    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getSuc() {
        return suc;
    }

    public void setSuc(int suc) {
        this.suc = suc;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<Object> getGroup() {
        return group;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setGroup(List<Object> group) {
        this.group = group;
    }

    /**
     * Quotes only the String fields manufacturername, productname and role. group and user_tag
     * print through their own toString, and either one prints as null when unset. For example,
     * nodeid 2 with everything else unset begins NifsInfo{nodeid=2, manufacturername='null',
     * productname='null', caps=0.
     */
    @Override
    public String toString() {
        return "NifsInfo{" +
                "nodeid=" + nodeid +
                ", manufacturername='" + manufacturername + '\'' +
                ", productname='" + productname + '\'' +
                ", caps=" + caps +
                ", listening=" + listening +
                ", slave=" + slave +
                ", controller=" + controller +
                ", basic=" + basic +
                ", generic=" + generic +
                ", specific=" + specific +
                ", security=" + security +
                ", can_config=" + can_config +
                ", max_speed=" + max_speed +
                ", can_associate=" + can_associate +
                ", self=" + self +
                ", role='" + role + '\'' +
                ", suc=" + suc +
                ", group=" + group +
                ", user_tag=" + user_tag +
                '}';
    }
}
