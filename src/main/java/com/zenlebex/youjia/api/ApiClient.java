/*
 * Builds the timetable request URL, passing the date value as the key parameter.
 */
package com.zenlebex.youjia.api;

public class ApiClient {
    public static String getTimeTablesUrl(long headDate){
        return String.format("http://api.timetable.example/api/v1/get_time_table?key=%d", headDate);
    }
}
