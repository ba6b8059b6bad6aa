package com.syvovio.ipp.activity.camera.model;

/**
 * Menu entry holding display text and an icon resource id, which stays -1 when a constructor does
 * not set it.
 */
public class IPCPopMenuModel extends BaseItemModel{

    public String menu;
    public int icoResoureId = -1;

    public IPCPopMenuModel(){

    }

    public IPCPopMenuModel(String menu){
        this.menu = menu;
    }

    public IPCPopMenuModel(String menu,int icoResoureId){
        this.menu = menu;
        this.icoResoureId = icoResoureId;
    }

    public IPCPopMenuModel(String id,String menu,int icoResoureId){
        // The id goes to the superclass constructor, and only this constructor sets it.
        super(id);
        this.menu = menu;
        this.icoResoureId = icoResoureId;
    }
}
