/*
 * Each field is set once by the constructor and never changed, and the getters return the fields
 * as given. The date stays the raw text from the feed rather than a parsed time, and list adapters
 * hand these objects out as their items.
 */
package com.belvinix.app;

/**
 * One news post, as the parsers read it from the news API.
 */
public class Post {

    private int id;
    private String title;
    private String thumbnail;
    private String content;
    private String url;
    private String date;

    public Post(int id, String title, String thumbnail, String content, String url, String date) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.content = content;
        this.url = url;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}
