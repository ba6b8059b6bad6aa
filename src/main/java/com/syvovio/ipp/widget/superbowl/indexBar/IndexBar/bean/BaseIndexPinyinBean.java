package com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.bean;

/**
 * An entry of an indexed list: the text it is sorted and indexed by (getTarget), its pinyin and
 * index letter (filled in by the index bar's sorting), and the tag its section title shows.
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexPinyin;
    private String baseIndexTag;

    /** The text to index, e.g. a brand name. */
    public abstract String getTarget();

    /** False for entries (like header groups) whose tag is set by hand. */
    public boolean isNeedToPinyin() {
        return true;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    /** The text of the section title above this entry. */
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
