/*
 * Lists the recipes stored by FavoriteHandler in a two-column grid, with a banner ad on screen.
 * onCreate builds the grid and the tap path. A tap registers a finish listener on IntertitialAds,
 * which starts DetailActivity with the recipe's five fields as extras, and then shows the ad.
 * onResume sets up the navigation drawer and reloads the list from storage, so favorites added or
 * removed on the detail screen show up when the user returns.
 */
package com.prironor.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prironor.recipe.adapters.RecipeAdapter;
import com.prironor.recipe.commons.FavoriteHandler;
import com.prironor.recipe.commons.IntertitialAds;
import com.prironor.recipe.commons.NavigationDrawer;
import com.prironor.recipe.extraads.ExtraAdsActivity;
import com.prironor.recipe.listeners.OnRecipeItemClickListener;
import com.prironor.recipe.models.Recipe;

import java.util.List;

public class FavoriteActivity extends ExtraAdsActivity {

    private RecipeAdapter recipeAdapter;
    private IntertitialAds intertitialAds;
    /**
     * Shown only while storage holds no favorites.
     */
    private TextView txtNoRecipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        intertitialAds = new IntertitialAds(this);

        txtNoRecipe = findViewById(R.id.no_recipe);

        RecyclerView vList = findViewById(R.id.list);
        vList.setNestedScrollingEnabled(false);
        // The grid has two columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        vList.setLayoutManager(mLayoutManager);
        vList.setItemAnimator(new DefaultItemAnimator());
        recipeAdapter = new RecipeAdapter(this, vList);
        recipeAdapter.setOnRecipeItemClickListener(new OnRecipeItemClickListener() {
            @Override
            public void OnItemClick(final Recipe recipe) {
                // The finish listener is replaced on every tap, so after the ad finishes only the
                // most recently tapped recipe is opened.
                intertitialAds.setOnFinishListener(
                        new IntertitialAds.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                // These extra keys must match the ones DetailActivity reads: id,
                                // title, image, ingredient and direction.
                                Intent detailIntent = new Intent(getApplicationContext(), DetailActivity.class);
                                detailIntent.putExtra("id", recipe.getId());
                                detailIntent.putExtra("title", recipe.getTitle());
                                detailIntent.putExtra("image", recipe.getImage());
                                detailIntent.putExtra("ingredient", recipe.getIngredient());
                                detailIntent.putExtra("direction", recipe.getDirection());
                                startActivity(detailIntent);
                            }
                        });
                intertitialAds.show();
            }
        });
        vList.setAdapter(recipeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationDrawer.init(this, R.id.toolbar, R.id.drawer_layout, R.id.nav_view, 2);

        // Loading here rather than in onCreate picks up changes made on DetailActivity while this
        // screen was paused.
        getData();
    }

    private void getData () {
        // A new handler is made for each load, and getAll returns every stored favorite.
        FavoriteHandler favoriteHandler = new FavoriteHandler(this);
        List<Recipe> recipesFromDB = favoriteHandler.getAll();
        // With zero stored recipes, the message shows and the grid is emptied by replaceAll below.
        if(recipesFromDB.size() > 0) {
            txtNoRecipe.setVisibility(View.GONE);
        } else {
            txtNoRecipe.setVisibility(View.VISIBLE);
        }
        // replaceAll rather than addAll, so repeated resumes do not duplicate entries, and an
        // empty list clears the grid.
        recipeAdapter.replaceAll(recipesFromDB);
        recipeAdapter.notifyDataSetChanged();
    }
}
