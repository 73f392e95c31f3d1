package com.blueware.agent.android.crash;

public interface Config {

    /**
     * Crash files go in the "crashs" directory, and each file name ends with the ".crash" suffix.
     */
    public static final String SAVE_PATH = "crashs";
    public static final String SAVE_CRASH_FILE_PATH_PREFIX = "";
    public static final String SAVE_CRASH_SUFFIX = ".crash";

    // save the time  parameter name
    public static final String SAVE_DEFAULT_FIELD_TIME = "save_default_field_time";
    // save the data  parameter name
    public static final String SAVE_DEFAULT_FIELD_DATA = "save_default_field_data";
    // Save the crash file name parameter
    public static final String LAST_SAVE_CRASH_FILE_PREFIX = "last_save_crash_file_name";
}
