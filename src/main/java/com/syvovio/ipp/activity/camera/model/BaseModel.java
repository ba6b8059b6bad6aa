/*
 * Serializable base model holding one public id string, which the no-argument constructor leaves
 * null.
 */
package com.syvovio.ipp.activity.camera.model;

import java.io.Serializable;

public class BaseModel implements Serializable{

    private static final long serialVersionUID = 1L;

    public String id;

    public BaseModel(){

    }


    public BaseModel(String id){
        this.id = id;
    }

}
