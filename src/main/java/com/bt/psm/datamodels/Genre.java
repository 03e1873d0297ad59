package com.bt.psm.datamodels;

import java.io.Serializable;
import java.util.Locale;

/**
 * A row of the genre / sort filter lists. Built in code, not parsed from JSON. headerId 0 marks
 * the sort rows, 1 the genre rows. Equality, hash and order go by the trimmed genre name,
 * ignoring case.
 */
public class Genre implements Serializable, Comparable<Genre> {

    private static final long serialVersionUID = 2817346690162283871L;

    private String genre;

    public boolean isSelected;

    private int headerId;

    public Genre() {
    }

    public Genre(String genre, boolean isSelected, int headerId) {
        this.genre = genre;
        this.isSelected = isSelected;
        this.headerId = headerId;
    }

    public String getGenre() {
        return genre == null ? "" : genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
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

    private String key() {
        return getGenre().trim().toLowerCase(Locale.US);
    }

    @Override
    public int compareTo(Genre another) {
        return key().compareTo(another.key());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Genre && key().equals(((Genre) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

}
