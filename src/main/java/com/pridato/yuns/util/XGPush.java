/*
 * Static methods for setting push tags by version, campus, college, start year, platform and
 * university, plus deleteAllTags, which passes five fixed tag names one by one to deleteTag.
 */
package com.pridato.yuns.util;

public class XGPush {

  public static void deleteTag(String tag) {

  }

  public static void setTagVersion(String version) {
  }

  public static void setTagCampus(int campus) {
  }

  public static void setTagCollege(long college) {
  }

  public static void setTagStartYear(int startYear) {
  }

  public static void setTagPlatform() {
  }

  public static void setTagUniversity(long universityId) {
  }

  public static void deleteAllTags() {
    deleteTag("TagPlatform");
    deleteTag("TagVersion");
    deleteTag("TagUniversity");
    deleteTag("TagCampus");
    deleteTag("TagStartYear");
  }
}
