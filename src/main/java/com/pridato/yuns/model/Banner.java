/*
 * Holds one banner's picture, link, id, title, duration and a Bitmap field for its image.
 */
package com.pridato.yuns.model;

import android.graphics.Bitmap;

public class Banner {

    public String pic;
    public String url;

    public int id;

    public String title;
    public int duration;

    public Bitmap bitmap;

}
