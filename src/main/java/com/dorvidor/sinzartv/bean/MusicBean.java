package com.dorvidor.sinzartv.bean;

import java.io.Serializable;

/**
 * A song from a film's music list: its name, the audio file (src) and cover picture on the server.
 */
public class MusicBean implements Serializable {
    private String name;
    private String src;
    private String cover;

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public String getCover() {
        return cover;
    }
}
