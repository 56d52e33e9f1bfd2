package com.prironor.recipe.core;

/**
 * String constants naming recipe fields and a recipe key, kept in one place so each use gets the
 * same name.
 */
public class Const {
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";
    public static final String INGREDIENT = "ingredient";
    public static final String DIRECTION = "direction";
    public static final String RECIPE = "recipe";
}
