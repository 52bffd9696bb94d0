/*
 * Describes one navigation tile: its series, chapter, section, class and type, the chapter name
 * and title, and its label, all fixed at construction. NavigateAdapter shows the label and reports
 * type and label on a tap. MyDbHandler stores and reads back all eight in constructor order, keyed
 * by chapter and section.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class NavigationModel implements Serializable {
    private String series, chapter, sectionId, stu_class, type, chapName, chapTitle, label;

    public NavigationModel(String series, String chapter, String sectionId, String stu_class, String type, String chapName, String chapTitle, String label) {
        this.series = series;
        this.chapter = chapter;
        this.sectionId = sectionId;
        this.stu_class = stu_class;
        this.type = type;
        this.chapName = chapName;
        this.chapTitle = chapTitle;
        this.label = label;
    }

    public String getSeries() {
        return series;
    }

    public String getChapter() {
        return chapter;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStu_class() {
        return stu_class;
    }

    public String getType() {
        return type;
    }

    public String getChapName() {
        return chapName;
    }

    public String getChapTitle() {
        return chapTitle;
    }

    public String getLabel() {
        return label;
    }
}
