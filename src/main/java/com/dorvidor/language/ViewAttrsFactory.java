/*
 * Keeps one model ViewAttrs for each attribute name and hands out filled-in copies of it to
 * LayoutInflaterFactoryImpl.
 */
package com.dorvidor.language;

import com.dorvidor.language.attr.HintViewAttrs;
import com.dorvidor.language.attr.LayoutDiractionAttrs;
import com.dorvidor.language.attr.RotationAttrs;
import com.dorvidor.language.attr.TextViewAttrs;
import com.dorvidor.language.attr.ViewAttrs;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desp: view属性工厂
 */
public class ViewAttrsFactory {

    /**
     * Only text, hint, layoutDirection and rotation are registered here, so contains returns false
     * for every other attribute, gravity included.
     */
    public static Map<String, ViewAttrs> viewAttrsMap = new HashMap<>();

    static {
        //添加需要换肤的属性
        viewAttrsMap.put(LangConstant.TEXT, new TextViewAttrs());
        viewAttrsMap.put(LangConstant.HINT, new HintViewAttrs());
        viewAttrsMap.put(LangConstant.LAYOUT_DIRACTION, new LayoutDiractionAttrs());
        viewAttrsMap.put(LangConstant.ROTATION, new RotationAttrs());
    }

    /**
     * 根据key得到ViewAttrs
     */
    public static ViewAttrs createViewAttrs(String attributeName, int resId, String
            entryName, String typeName) {

        // Each call clones the model so that every view gets its own instance; an unknown name, or
        // a clone that returns null, gives null.
        if (viewAttrsMap.get(attributeName) != null) {
            ViewAttrs viewAttrs1 = viewAttrsMap.get(attributeName);
            ViewAttrs viewAttrs2 = viewAttrs1.clone();
            if (viewAttrs2 != null) {
                viewAttrs2.attributeName = attributeName;
                viewAttrs2.resId = resId;
                viewAttrs2.resourceEntryName = entryName;
                viewAttrs2.resourceTypeName = typeName;
                return viewAttrs2;
            }
        }
        return null;
    }

    /**
     * A null key returns false instead of reaching the map.
     */
    public static boolean contains(String key) {
        if (key == null) {
            return false;
        }

        return viewAttrsMap.get(key) != null;
    }
}
