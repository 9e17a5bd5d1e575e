package com.vallario.muslimazkar.model;

/**
 * A row of the Itemes table: id, category name, text and the favourite flag ("0" or "1").
 */
public class Item {
    private String id;
    private String catName;
    private String item;
    private String fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }
}
