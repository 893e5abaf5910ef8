/*
 * Mutable bean of four strings, all null until set. NewsAdapter reads the title, abstract and
 * thumbnail path; NewsDetail reads the title and page path.
 */
package com.prisafen.health.news;

/**
 * One news entry as listed by the server and cached in the news JSON file.
 */
public class NewsItem {
    private String title;
    private String thumbPath;
    private String htmlPath;
    /**
     * The "abstract" text; setAbstract and setSummary both write it.
     */
    private String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getAbstract() {
        return summary;
    }

    public void setAbstract(String summary) {
        this.summary = summary;
    }

    /**
     * This writes the same field as setAbstract, so whichever of the two is called last decides
     * the abstract.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }
}
