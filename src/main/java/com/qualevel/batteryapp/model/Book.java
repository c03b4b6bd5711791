/*
 * Plain data holder for a book entry. It keeps a title, category and description as text, an int
 * thumbnail and an image URL string, all read and written through getters and setters with no
 * checks.
 */
package com.qualevel.batteryapp.model;

public class Book {
    /**
     * Most fields start with a capital letter, so the setters assign them without "this." because
     * the lowercase parameter names differ.
     */
    private String Title, Category, Description, image_url;
    /**
     * Thumbnail is the only int field and reads 0 until it is set.
     */
    private int Thumbnail;

    public Book() {
    }

    /**
     * Builds a book from its three text fields and the thumbnail; none of the arguments is checked
     * for null.
     */
    public Book(String title, String category, String description, int thumbnail) {
        this.Title = title;
        this.Category = category;
        this.Description = description;
        this.Thumbnail = thumbnail;
        this.image_url = image_url;
    }

    public String getTitle() {
        return Title;
    }

    public String getCategory() {
        return Category;
    }

    public String getDescription() {
        return Description;
    }


    public int getThumbnail() {
        return Thumbnail;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setThumbnail(int thumbnail) {
        Thumbnail = thumbnail;
    }

}
