/*
 * Carries two image strings, one for the entrance and one for its background.
 */
package com.pridato.yuns.http.response;

public class EntranceImageResult extends BaseResult {

    public String entrance_image;
    public String entrance_image_background;

}
