package com.dorvidor.sinzartv.activity.disk;

import com.dorvidor.bean.disk.FileInfo;

import java.util.List;

/**
 * Click on one cell of the file grid: the entries shown and the position of the clicked one.
 */
public interface OnFileItemClickListener {
    void onFileItemClick(List<FileInfo> data, int position);
}
