package com.prileren.android.tsport3.presentation.model;

/**
 * An entry of the watch menu: its id (index into R.array.settings_menus) and its name.
 */
public class Column {
    public int id;
    public String name;

    public Column(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
