package com.ixrovo.selectpic.bean;

/**
 * One image or video of the MediaStore, as the picker lists it and returns it (as JSON) to its caller.
 */
public class MediaBean {
    public long id;
    public String path;
    public String name;
    public String mimeType;
    /** Time it was taken or last changed, in ms; the grid shows the newest first. */
    public long time;
    public long size;
    public int width;
    public int height;
    /** Video length in ms. */
    public long duration;
    public boolean selected;
    /** Whether the original (uncompressed) file was asked for. */
    public boolean original;
    /** Readable copy of a video, made when it is returned. */
    public String realPath;
}
