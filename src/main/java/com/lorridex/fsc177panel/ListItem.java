/*
 * Plain mutable holder for a title and a description; both stay null until their setters run.
 */
package com.lorridex.fsc177panel;

class ListItem {

    private String title;
    private String description;

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setDescription(String description) {
        this.description = description;
    }

}
