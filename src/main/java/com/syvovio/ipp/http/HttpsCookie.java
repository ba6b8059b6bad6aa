package com.syvovio.ipp.http;

/** A copy of a session cookie with the user it belongs to. */
public class HttpsCookie {
    private String name;
    private String value;
    private String domain;
    private String path;
    private String userName;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
