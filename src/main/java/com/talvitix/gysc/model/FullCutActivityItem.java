/*
 * Holds the text for one full-cut activity entry: two titles, two content strings and a closing
 * text, each read and written through plain getters and setters.
 */
package com.talvitix.gysc.model;

public class FullCutActivityItem {
    private String first_title;
    private String second_title;
    private String first_content;
    private String second_content;
    private String last_text;

    /**
     * Leaves every field null until its setter is called, so readers must allow for missing text.
     */
    public FullCutActivityItem() {

    }

    public String getFirst_title() {
        return first_title;
    }

    public void setFirst_title(String first_title) {
        this.first_title = first_title;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getFirst_content() {
        return first_content;
    }

    public void setFirst_content(String first_content) {
        this.first_content = first_content;
    }

    public String getSecond_content() {
        return second_content;
    }

    public void setSecond_content(String second_content) {
        this.second_content = second_content;
    }

    public String getLast_text() {
        return last_text;
    }

    public void setLast_text(String last_text) {
        this.last_text = last_text;
    }
}
