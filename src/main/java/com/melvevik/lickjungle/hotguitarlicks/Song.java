/*
 * Data holder for one row of the lick list, set once in the constructor and read through getters
 * or, within the package, directly; SongAdapter reads previewPath as a field. A code containing
 * "CATEGORY" marks a section header rather than a lick.
 */
package com.melvevik.lickjungle.hotguitarlicks;

public class Song {
    String code;
    String title;
    String categoryName;
    String difficulty;
    /**
     * SongAdapter hides the preview button when this is shorter than two characters and expects it
     * to be non-null.
     */
    String previewPath;
    /**
     * SongAdapter shows the sash image for any value above 0.0.
     */
    double progress;
    String shortText;
    String youtubeLink;
    String author;
    int trackId;
    /**
     * SongAdapter shows the cache image when this is 0 and hides it for any other value.
     */
    int cacheStatus;
    boolean isNew;

    public Song(int trackId, String code,  String title, String author, String categoryName, String difficulty, String youtubeLink, String previewPath, double progress, String shortText, int cacheStatus, boolean isNew) {
        this.trackId = trackId;
        this.code = code;
        this.title = title;
        this.author = author;
        this.categoryName = categoryName;
        this.difficulty = difficulty;
        this.youtubeLink = youtubeLink;
        this.previewPath = previewPath;
        this.progress = progress;
        this.cacheStatus = cacheStatus;
        this.shortText = shortText;
        this.isNew = isNew;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getAuthor() {
        return author;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public double getProgress() {
        return progress;
    }

    public String getShortText() {
        return shortText;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }
}
