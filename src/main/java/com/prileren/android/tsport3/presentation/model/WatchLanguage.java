/*
 * Lists watch display languages as enum constants in a fixed declared order.
 */
package com.prileren.android.tsport3.presentation.model;

public enum WatchLanguage {
    English,
    Chinese,
    Spanish,
    Portuguese,
    French,
    Germen,
    Italian,
    Polski
}
