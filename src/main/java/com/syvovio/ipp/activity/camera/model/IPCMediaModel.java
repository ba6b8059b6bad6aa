/*
 * Describes one media file by path, preview, name and a datetime stored as a long, plus size
 * strings and a position.
 */
package com.syvovio.ipp.activity.camera.model;

public class IPCMediaModel extends BaseItemModel implements Cloneable {

    public String path;
    public String preview;
    public String name;
    public long datetime;

    public String size;
    public String playSize;
    public int position;

    public IPCMediaModel(){

    }

    /**
     * Starts from the super.clone() copy and then replaces only path, preview, name and datetime;
     * size, playSize and position stay as copied. Returns null if cloning throws.
     */
    public IPCMediaModel clone(String path,String preview,String name,long datetime){
        IPCMediaModel newModel = null;
        try {
            newModel = (IPCMediaModel) super.clone();
            newModel.path = path;
            newModel.preview = preview;
            newModel.name = name;
            newModel.datetime = datetime;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newModel;
    }

    public IPCMediaModel(String path,String preview,String name,long datetime){
        this.path = path;
        this.preview = preview;
        this.name = name;
        this.datetime = datetime;
    }
}
