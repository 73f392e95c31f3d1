/*
 * Maps a network-type string from an intent to an enum value: null and "nopass" mean no password,
 * "WPA" and "WEP" must match exactly, and any other string throws.
 */
package com.pridato.yuns.barcode.wifi;

enum NetworkType {

  WEP, WPA, NO_PASSWORD;

  static NetworkType forIntentValue(String networkTypeString) {
    if (networkTypeString == null) {
      return NO_PASSWORD;
    }
    if ("WPA".equals(networkTypeString)) {
      return WPA;
    }
    if ("WEP".equals(networkTypeString)) {
      return WEP;
    }
    if ("nopass".equals(networkTypeString)) {
      return NO_PASSWORD;
    }
    throw new IllegalArgumentException(networkTypeString);
  }

}
