/*
 * Plain holder for one movie entry: text fields plus a favourite flag. Each setter stores its
 * argument and the matching getter returns it unchanged, with no validation or conversion.
 */
package com.melreza.mayatv.model;

public class Data {
    /**
     * Each of these starts as null, so its getter returns null until the setter is called.
     */
    private String title,thumbnail,duration,source_filename,desc,mid,count_views;

    /**
     * Defaults to false until setAsFav is called.
     */
    private boolean isFavMovie;

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setSource_filename(String source_filename) {
        this.source_filename = source_filename;
    }
    public String getSource_filename() {
        return source_filename;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public String getThumbnail() {
        return thumbnail;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
    /**
     * Returns the value stored by setMid, despite the different capitalisation.
     */
    public String getmID() {
        return mid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
    public String getDuration() {
        return duration;
    }

    /**
     * Stores the value that getDescMovie returns.
     */
    public void setDescrition(String desc) {
        this.desc = desc;
    }
    public String getDescMovie() {
        return desc;
    }

    public void setAsFav(boolean yesno){ this.isFavMovie = yesno; }
    public boolean isFav(){ return this.isFavMovie; }

    public void setCount_views(String count_views){ this.count_views = count_views; }
    public String getCount_views(){ return this.count_views; }
}
