/*
 * Categories that FileInfo.getFilterType folds file types into.
 */
package com.dorvidor.bean.disk;

import java.io.Serializable;

public enum FilterType implements Serializable {
    ALL,VIDEO,AUDIO,IMAGE,DOC;
}
