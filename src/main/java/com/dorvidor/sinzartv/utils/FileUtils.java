package com.dorvidor.sinzartv.utils;

/**
 * File name helpers.
 */
public class FileUtils {

    /**
     * The extension of a file name, path or URL without the dot, for example "mp4" for
     * "http://host/a/b.mp4?t=1"; "" when the last path segment has none.
     */
    public static String getFileExtension(String name) {
        if (name == null) return "";
        String path = name;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        path = path.substring(path.lastIndexOf('/') + 1);
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }
}
