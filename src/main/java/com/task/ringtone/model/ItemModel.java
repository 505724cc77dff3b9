package com.task.ringtone.model;

/**
 * A user in the follower lists of ApiService; nothing in the app reads one.
 */
public class ItemModel {
}
