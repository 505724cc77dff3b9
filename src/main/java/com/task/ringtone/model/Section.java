/*
 * Plain fields. CategoryAdapter shows title with type beneath it and passes id, title and image to
 * the screen it opens.
 */
package com.task.ringtone.model;

/**
 * A section (a group of categories) as the API lists it, or a row of CategoryFragment's list: orderType 2 is
 * the tags row, 3 a category.
 */
public class Section {
    public int id;
    public String title;
    public String image;
    public String type;
    public int orderType;
}
