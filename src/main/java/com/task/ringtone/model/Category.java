/*
 * Plain public fields; CategoryAdapter shows title and subTitle and passes id, title and image on.
 */
package com.task.ringtone.model;

/**
 * A category of ringtones as the API lists it.
 */
public class Category {
    public int id;
    public String title;
    public String subTitle;
    public String image;
}
