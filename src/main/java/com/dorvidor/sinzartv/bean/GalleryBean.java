package com.dorvidor.sinzartv.bean;

/**
 * A photo in an actor's gallery; path is the image's address on the server.
 */
public class GalleryBean {
    public String path;
    /** the picture's size in pixels; the gallery grid sizes each cell from it */
    public int width;
    public int height;
}
