/*
 * Holds one recipe's five text fields, with no checks, so any of them may be null.
 */
package com.prironor.recipe.models;

/**
 * One recipe. The database fills a record in through the no-argument constructor and the setters.
 */
public class Recipe {
    /**
     * This is the key that FavoriteHandler stores favorites under and looks them up by.
     */
    private String id;
    private String title;
    private String image;
    private String ingredient;
    private String direction;

    public Recipe() {
    }

    /**
     * The arguments follow the order in which FavoriteHandler.getAll reads its columns, so
     * swapping two parameters here would swap those fields for every saved favorite.
     */
    public Recipe(String id, String title, String image, String ingredient, String direction) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.ingredient = ingredient;
        this.direction = direction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
