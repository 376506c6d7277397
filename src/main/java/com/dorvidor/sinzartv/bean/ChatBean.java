/*
 * Models one chat list row for a multi-type list adapter. ui_type is also the adapter item type,
 * and it decides whether constructor text lands in result or org. Public flags track animation,
 * writing progress, choices and translation. The speaking, loading and code-string flags sit
 * behind accessors.
 */
package com.dorvidor.sinzartv.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONArray;

public class ChatBean implements MultiItemEntity {

    private String codeName;//代码文件名称

    public String org = "";
    public String result = "";
    public String from;
    public String to;
    public JSONArray objectExt;
    public String src_pinyin = "";
    public boolean isAnimation = false;
    public int ui_type;
    public String choices_text = "";//选择项
    public boolean onError = false;
    public boolean isChoices = false;
    public boolean isTrans = false;
    public boolean isDotAnimStarted = false;
    public boolean isWriting = false;
    public int writeIndex = 0;

    private boolean isSpeaking;

    private boolean isSpeakLoading;

    public static final int ITEM_TYPE_LEFT = 1;

    public static final int ITEM_TYPE_RIGHT = 2;

    public static final int ITEM_TYPE_CODE = 3;

    public static final int ITEM_TYPE_MOVIES = 4;

    public static final int ITEM_TYPE_ACTORS = 5;

    private boolean isCodeString;

    public ChatBean() {
    }

    /**
     * Type 0 stores the text as result, and any other type stores it as org. For example, new
     * ChatBean(0, "hi") sets result to "hi" and leaves org as the empty string.
     */
    public ChatBean(int type, String text) {
        this.ui_type = type;
        if (type == 0) {
            this.result = text;
        } else {
            org = text;
        }
    }

    public ChatBean(boolean isTrans) {
        this.isTrans = isTrans;
    }

    public ChatBean(int ui_type) {
        this.ui_type = ui_type;
    }

    /**
     * Prints codeName under the label code_name; flags other than isAnimation are left out.
     */
    @Override
    public String toString() {
        return "ChatBean{" +
                "org='" + org + '\'' +
                ", result='" + result + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", isAnimation=" + isAnimation +
                ", ui_type=" + ui_type +
                ", code_name=" + codeName +
                '}';
    }

    /**
     * Returns ui_type, so the item-type constants or the type passed to the constructors choose
     * the row layout.
     */
    @Override
    public int getItemType() {
        return this.ui_type;
    }

    public void setType(int type) {
        this.ui_type = type;
    }

    /**
     * Only type 0 qualifies, the same type whose constructor text goes into result.
     */
    public boolean canPlayTTS() {
        return this.ui_type == 0;
    }

    public boolean isCodeString() {
        return isCodeString;
    }

    public void setCodeString(boolean codeString) {
        isCodeString = codeString;
    }

    public boolean isSpeakLoading() {
        return isSpeakLoading;
    }

    public void setSpeakLoading(boolean speakLoading) {
        isSpeakLoading = speakLoading;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
}
