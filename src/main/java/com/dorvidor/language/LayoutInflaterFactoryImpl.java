/*
 * Builds each inflated view itself and records which of its attributes need language-dependent
 * values. onCreateView constructs the view by reflection. saveViewAttrs turns the attributes
 * ViewAttrsFactory recognises into ViewAttrs and keeps them with the view as a LangView, applying
 * them at once if LangManager has loaded its table. changeTheme applies every recorded view again.
 */
package com.dorvidor.language;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvidor.language.attr.ViewAttrs;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desp: 换肤工厂，用来解析View属性
 */
public class LayoutInflaterFactoryImpl implements LayoutInflater.Factory2 {
    private final List<LangView> skinViews = new ArrayList<>();


    /**
     * A bare tag such as TextView is tried with these packages in order, and the first class that
     * loads is used.
     */
    private static final String[] sClassPrefixList = {
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    /**
     * Returning null leaves creation to the inflater's default handling for this callback.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return null;
    }

    /**
     * 此处反射构造自定义View
     *
     * @param parent 父视图
     * @param name   view名称
     * @param attrs  view属性
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // If no class with a suitable constructor is found, the null result lets the inflater
        // create the view itself, and that view is not tracked.
        View view = null;
        //验证是否继承至sdk View
        if (!name.contains(".")) {
            //android全路径标识
            for (String prefix : sClassPrefixList) {
                //构造view并赋值
                view = createView(prefix + name, context, attrs);
                if (view != null) {
                    break;
                }
            }
        } else {
            view = createView(name, context, attrs);
        }

        if (view != null) {
            //保存自定义view属性
            saveViewAttrs(view, context, attrs);
        }

        return view;

    }

    private void saveViewAttrs(View view, Context context, AttributeSet attrs) {
        //需要换肤的属性
        List<ViewAttrs> viewAttrsList = new ArrayList<>();

        // A skin or noLang attribute anywhere on the element drops the whole view from tracking,
        // along with any attributes already collected.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attributeName = attrs.getAttributeName(i);
            String attributeValue = attrs.getAttributeValue(i);
            if ("skin".equalsIgnoreCase(attributeName) || "noLang".equalsIgnoreCase(attributeName)) {
                return;
            }
            //如果在View属性工厂中存在，则并保存下来
            if (ViewAttrsFactory.contains(attributeName)) {
                // layoutDirection refers to no resource, so it is stored with id 1 and the
                // constant's name as its entry name.
                if (attributeName.equals(LangConstant.LAYOUT_DIRACTION)) {
                    viewAttrsList.add(ViewAttrsFactory.createViewAttrs(attributeName, 1, LangConstant.LAYOUT_DIRACTION, ""));
                    continue;
                }
                if (attributeName.equals(LangConstant.GRAVITY) && attributeValue.length() <= 4) {
                    viewAttrsList.add(ViewAttrsFactory.createViewAttrs(attributeName, 1, LangConstant.GRAVITY, attributeValue));
                    continue;
                }

                int resId;
                // A resource reference arrives as "@" followed by the decimal id, so "@123" parses
                // to 123; a literal value is skipped.
                if (attributeValue.contains("@")) {
                    resId = Integer.parseInt(attributeValue.substring(1));
                } else {
                    continue;
                }

                // Rotation stores the raw value where the type name would go and looks up no
                // resource names.
                if (attributeName.equals(LangConstant.ROTATION)) {
                    viewAttrsList.add(ViewAttrsFactory.createViewAttrs(attributeName, resId, LangConstant.ROTATION, attributeValue));
                    continue;
                }
                // For text or hint this gives, for example, entry "title" and type "string" for
                // the later lookup.
                String entryName = context.getResources().getResourceEntryName(resId);
                String typeName = context.getResources().getResourceTypeName(resId);
                ViewAttrs viewAttrs = ViewAttrsFactory.createViewAttrs(attributeName, resId, entryName, typeName);
                viewAttrsList.add(viewAttrs);
            }
        }

        if (!viewAttrsList.isEmpty()) {
            LangView skinView = new LangView(view, viewAttrsList);
            skinViews.add(skinView);
            //提前判断是否换肤
            if (LangManager.getInstance().isLoadSkinSuccess()) {
                skinView.changeTheme();
            }
        }
    }

    //统一资源换肤
    public void changeTheme() {
        for (LangView skinView : skinViews) {
            skinView.changeTheme();
        }
    }

    //利用反射构造View
    private View createView(String name, Context context, AttributeSet attrs) {
        // The class needs a public (Context, AttributeSet) constructor; any reflection failure
        // returns null so the caller can try the next prefix.
        Class<?> clazz = null;
        try {
            clazz = context.getClassLoader().loadClass(name);

            Constructor<?> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
            return (View) constructor.newInstance(context, attrs);
        } catch (Exception e) {
            return null;
        }
    }
}
