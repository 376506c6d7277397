/*
 * Describes one file or directory entry as a serializable tree node, linked through parent and
 * children and identified by absolutePath. getFileType returns a type set explicitly, or else
 * works one out from the extension of name. getFilterType folds that type into a FilterType.
 * isDirectory and isFile read only the stored type, so an entry whose type was never set counts as
 * a file.
 */
package com.dorvidor.bean.disk;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class FileInfo implements Serializable {
    private String absolutePath;
    private List<FileInfo> children;
    private String cover;//图片

    private FileType fileType;//类型
    /**
     * Returned by getFilterType for any type other than video, audio, image and document; ALL
     * unless set.
     */
    private FilterType filterType = FilterType.ALL;

    private String name;
    /**
     * Because the class is Serializable, serializing one node also writes its parent, its children
     * and everything they reach.
     */
    private FileInfo parent;
    private String path;


    /**
     * A set type always wins. Otherwise the type is worked out from name again on each call and
     * not cached: "Clip.MP4" gives "mp4" and so VIDEO. DIRECTORY, the APPLE_ types and SKETCH are
     * never produced here.
     */
    public FileType getFileType() {
        if (fileType != null) {
            return fileType;
        } else if (TextUtils.isEmpty(name)) {
            return FileType.UNKNOWN;
        } else {
            String extension = getFileExtension(name);
            switch (extension) {
                case "mp3":
                case "wav":
                case "m4a":
                case "wma":
                case "aac":
                case "ape":
                case "flac":
                    return FileType.AUDIO;
                case "avi":
                case "rmvb":
                case "mov":
                case "m4v":
                case "mkv":
                case "ts":
                case "m2ts":
                case "mts":
                case "vob":
                case "mp4":
                    return FileType.VIDEO;
                case "bmp":
                case "jpeg":
                case "gif":
                case "jpg":
                case "png":
                    return FileType.IMAGE;
                case "psd":
                    return FileType.PSD;
                case "doc":
                case "docx":
                    return FileType.DOC;
                case "xls":
                case "xlsx":
                    return FileType.EXCEL;
                case "ppt":
                case "pptx":
                    return FileType.POWERPOINT;
                case "pdf":
                    return FileType.PDF;
                case "json":
                    return FileType.JSON;
                case "html":
                case "htm":
                    return FileType.HTML;
                case "css":
                    return FileType.CSS;
                case "xml":
                    return FileType.XML;
                case "apk":
                    return FileType.APK;
                case "zip":
                    return FileType.ZIP;
            }
            return FileType.UNKNOWN;
        }
    }

    /**
     * Only VIDEO, AUDIO, IMAGE and DOC map to a fixed category; a PDF, a directory or an UNKNOWN
     * entry returns the stored filterType instead.
     */
    public FilterType getFilterType() {
        FileType fileType1 = getFileType();
        switch (fileType1) {
            case VIDEO: return FilterType.VIDEO;
            case AUDIO: return FilterType.AUDIO;
            case IMAGE: return FilterType.IMAGE;
            case DOC: return FilterType.DOC;
            default: return filterType;

        }
    }


    /**
     * Returns the lower-cased text after the last dot, or "" when there is no dot or the last dot
     * is the first character: "a.tar.gz" gives "gz", ".nomedia" gives "", and "name." gives ""
     * too.
     */
    private String getFileExtension(String filePath) {
        return filePath.lastIndexOf(".") == -1 || filePath.lastIndexOf(".") == 0 ? "" :
                filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
    }

    /**
     * Equality rests only on absolutePath, so entries with the same path are equal whatever their
     * name or type, and two entries with null paths are equal. hashCode hashes the same single
     * field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileInfo fileItem = (FileInfo) o;
        return Objects.equals(absolutePath, fileItem.absolutePath);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{absolutePath});
    }

    /**
     * Checks the stored field rather than getFileType, so DIRECTORY must be set explicitly; isFile
     * is the exact opposite and is true when no type was set.
     */
    public boolean isDirectory() {
        return fileType == FileType.DIRECTORY;
    }

    public boolean isFile() {
        return fileType != FileType.DIRECTORY;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public List<FileInfo> getChildren() {
        return children;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public FileInfo getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setChildren(List<FileInfo> children) {
        this.children = children;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(FileInfo parent) {
        this.parent = parent;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
