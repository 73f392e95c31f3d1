/*
 * Holds one package-name string in a public, non-final static field.
 */
package com.zenlebex.timetable.provider;

public class ProviderConfig {
    public static String PACKAGE_NAME = "com.pridato.yuns";
}
