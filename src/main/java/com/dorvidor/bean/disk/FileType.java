/*
 * Kinds of entry FileInfo reports; only setFileType ever gives DIRECTORY.
 */
package com.dorvidor.bean.disk;

import java.io.Serializable;

public enum FileType implements Serializable {
    VIDEO,DIRECTORY,AUDIO,IMAGE,PDF,DOC,EXCEL,POWERPOINT,PSD,CSS,HTML,XML,JSON,APPLE_NUMBERS,APPLE_PAGES,APPLE_KEYNOTE,SKETCH,ZIP,APK,UNKNOWN;
}
