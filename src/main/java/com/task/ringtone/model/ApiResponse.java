package com.task.ringtone.model;

/**
 * The answer of ApiService's user, report, rating and upload calls; nothing in the app reads one.
 */
public class ApiResponse {
}
