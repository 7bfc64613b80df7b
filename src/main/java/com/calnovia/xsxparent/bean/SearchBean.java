package com.calnovia.xsxparent.bean;

/**
 * One similar question found for a photographed one (getSimilar). similar is the similarity as
 * text; selected is client state only.
 */
public class SearchBean {

    private String title;
    private String stem;
    private String answer;
    private String explanation;
    private String kpoints;
    private String similar;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStem() {
        return stem;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getKpoints() {
        return kpoints;
    }

    public String getSimilar() {
        return similar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
