/*
 * Single-method callback interface that hands the clicked Recipe to whichever object implements
 * it.
 */
package com.prironor.recipe.listeners;

import com.prironor.recipe.models.Recipe;

public interface OnRecipeItemClickListener {
    void OnItemClick(Recipe recipe);
}
