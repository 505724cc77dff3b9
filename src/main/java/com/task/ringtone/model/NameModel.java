/*
 * Only name is read: CategoryAdapter shows it and searches by it.
 */
package com.task.ringtone.model;

/**
 * A tag as the API lists it.
 */
public class NameModel {
    public int id;
    public String name;
}
