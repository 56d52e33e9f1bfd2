/*
 * Stores favorite recipes in one SQLite table keyed by recipe id, so a recipe is saved at most
 * once. add and delete change rows, isExist looks up one id, and getAll reads every row back into
 * Recipe objects. Each of these four methods gets the database from the helper and calls close()
 * before it returns, and the next call opens the database again.
 */
package com.prironor.recipe.commons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prironor.recipe.core.Const;
import com.prironor.recipe.models.Recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favorite recipes in SQLite on the device, in the table and columns that Const names.
 * Each call opens the database and closes it again, since the screens make a handler wherever
 * they need one.
 */
public class FavoriteHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorite.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The order matters: getAll reads the cursor by positions 0 to 4 and passes the values to the
     * Recipe constructor in this same order.
     */
    private static final String[] COLUMNS = {Const.ID, Const.TITLE, Const.IMAGE, Const.INGREDIENT, Const.DIRECTION};

    public FavoriteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is the primary key, so inserting an id that is already present is refused,
        // and the stored row stays as it was.
        db.execSQL("CREATE TABLE " + Const.RECIPE + " (" + Const.ID + " TEXT PRIMARY KEY, " + Const.TITLE + " TEXT, "
                + Const.IMAGE + " TEXT, " + Const.INGREDIENT + " TEXT, " + Const.DIRECTION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(Recipe recipe) {
        ContentValues values = new ContentValues();
        values.put(Const.ID, recipe.getId());
        values.put(Const.TITLE, recipe.getTitle());
        values.put(Const.IMAGE, recipe.getImage());
        values.put(Const.INGREDIENT, recipe.getIngredient());
        values.put(Const.DIRECTION, recipe.getDirection());
        getWritableDatabase().insert(Const.RECIPE, null, values);
        close();
    }

    public void delete(String id) {
        // The id is bound to the placeholder rather than written into the SQL text, so an id with
        // a quote such as r'01 still matches. An unknown id removes no rows.
        getWritableDatabase().delete(Const.RECIPE, Const.ID + " = ?", new String[]{id});
        close();
    }

    public Boolean isExist(String id) {
        Cursor cursor = getReadableDatabase().query(Const.RECIPE, COLUMNS, Const.ID + " = ?", new String[]{id}, null, null, null);
        // The count is 0 or 1, because the id is the primary key.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        close();
        return exists;
    }

    public List<Recipe> getAll() {
        List<Recipe> recipes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Const.RECIPE, COLUMNS, null, null, null, null, null);
        // An empty table gives an empty list, never null.
        while (cursor.moveToNext()) {
            recipes.add(new Recipe(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        close();
        return recipes;
    }
}
