package com.bt.psm.datamodels;

import java.io.Serializable;
import java.util.Locale;

/**
 * A row of the language / sort filter lists. Built in code, not parsed from JSON. headerId 0
 * marks the sort rows, 1 the language rows. Order goes by the trimmed language name, ignoring
 * case.
 */
public class Language implements Serializable, Comparable<Language> {

    private static final long serialVersionUID = -4727102925181390542L;

    private String language;

    public boolean isSelected;

    private int headerId;

    public Language() {
    }

    public Language(String language, boolean isSelected, int headerId) {
        this.language = language;
        this.isSelected = isSelected;
        this.headerId = headerId;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    @Override
    public int compareTo(Language another) {
        return getLanguage().trim().toLowerCase(Locale.US)
                .compareTo(another.getLanguage().trim().toLowerCase(Locale.US));
    }

}
