/*
 * Both fields stay null until set; the name's setter is setCategories while its getter is
 * getCategory.
 */
package com.melreza.mayatv.model;

/**
 * One category of the server's catalogue: its name and its cid.
 */
public class DataCategorias {
    private String category, cid;

    public void setCategories(String category) {
        this.category = category;
    }
    public String getCategory() {
        return category;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
    public String getCid() {
        return cid;
    }
}
