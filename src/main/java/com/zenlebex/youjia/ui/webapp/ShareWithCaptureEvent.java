package com.zenlebex.youjia.ui.webapp;

/**
 * Posted on EventBus when a page asks to be shared as a picture. The web screens draw either the
 * whole page (wholepage) or what the screen shows, and share it with the title and description.
 */
public class ShareWithCaptureEvent {
    public boolean wholepage;
    public String title;
    public String description;

    public ShareWithCaptureEvent(boolean wholepage, String title, String description) {
        this.wholepage = wholepage;
        this.title = title;
        this.description = description;
    }
}
