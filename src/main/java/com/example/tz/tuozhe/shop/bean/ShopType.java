/*
 * Holds one shop category: a label, an id, a drawable resource id in souce, an optional image
 * string and a parent id. pid decides which field carries the label. With pid 0, as after the
 * constructor, getType and setType use type; otherwise they use name.
 */
package com.example.tz.tuozhe.shop.bean;

public class ShopType {
    private String type;
    private String image;
    private int id;
    private int souce;
    private String name;
    private int pid;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public ShopType(String type, int id, int souce) {
        this.type = type;
        this.id = id;
        this.souce = souce;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        // Changing pid after setType moves reads to the other field, so set pid before the label.
        return pid!=0?name:type;
    }

    public void setType(String type) {
        if (pid!=0){
            this.name = type;
        }else{
            this.type = type;
        }
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSouce() {
        return souce;
    }

    public void setSouce(int souce) {
        this.souce = souce;
    }
}
