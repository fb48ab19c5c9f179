package com.app.tpdd.utils;

public class Constants {
    /** Preference key of the number of counted launch days. */
    public static final String LAUNCH_DAYS = "lunachapplication";
    /** The CMS address for comments, entries and feedback. */
    public static final String plurl = "http://cms.example/e/extend/api/index.php";
}
