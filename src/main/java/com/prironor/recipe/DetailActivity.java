/*
 * Shows one recipe whose fields arrive as intent extras, loads a banner ad, and lets the user mark
 * or unmark the recipe as a favorite. onCreate wires the views and the favorite button, then calls
 * getData, which copies the extras into the recipe field and fills the title, image and HTML text
 * views. The click listener reads that field, so getData must have run before any tap. isFavorite
 * starts from what FavoriteHandler has stored for the id and flips together with the button icon
 * on each tap. The options menu handles up-navigation and a share chooser built from the recipe
 * title.
 */
package com.prironor.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prironor.recipe.commons.FavoriteHandler;
import com.prironor.recipe.extraads.ExtraAdsActivity;
import com.prironor.recipe.models.Recipe;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class DetailActivity extends ExtraAdsActivity {

    private TextView txtTitle;
    private ImageView vImage;
    private HtmlTextView txtIngredients;
    private HtmlTextView txtDirections;

    private FloatingActionButton btnFavorite;

    private Recipe recipe;
    private FavoriteHandler favoriteHandler;
    /**
     * Set at creation from FavoriteHandler and flipped on each tap, so the icon and the stored
     * state stay matched only through this button.
     */
    private Boolean isFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title stays empty because the recipe title is shown in txtTitle instead.
        setTitle(null);

        txtTitle = findViewById(R.id.title);
        vImage = findViewById(R.id.image);
        txtIngredients = findViewById(R.id.ingredients);
        txtDirections = findViewById(R.id.directions);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        favoriteHandler = new FavoriteHandler(this);
        // Uses the raw extra because recipe is only filled when getData runs at the end of
        // onCreate.
        isFavorite = favoriteHandler.isExist(getIntent().getStringExtra("id"));
        btnFavorite = findViewById(R.id.favorite);
        if(isFavorite) {
            btnFavorite.setImageResource(R.drawable.ic_favorite_white);
        } else {
            btnFavorite.setImageResource(R.drawable.ic_unfavorite_white);
        }
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFavorite) {
                    favoriteHandler.delete(recipe.getId());
                    btnFavorite.setImageResource(R.drawable.ic_unfavorite_white);
                    isFavorite = false;
                } else {
                    // A new Recipe is built from the five fields and stored, rather than passing
                    // the displayed instance.
                    favoriteHandler.add(new Recipe(recipe.getId(), recipe.getTitle(), recipe.getImage(), recipe.getIngredient(), recipe.getDirection()));
                    btnFavorite.setImageResource(R.drawable.ic_favorite_white);
                    isFavorite = true;
                }
            }
        });

        // The click listener above dereferences recipe, which exists only after this call.
        getData();
    }

    private void getData() {
        recipe = new Recipe();
        recipe.setId(getIntent().getStringExtra("id"));
        recipe.setImage(getIntent().getStringExtra("image"));
        recipe.setTitle(getIntent().getStringExtra("title"));
        recipe.setIngredient(getIntent().getStringExtra("ingredient"));
        recipe.setDirection(getIntent().getStringExtra("direction"));

        txtTitle.setText(recipe.getTitle());
        // Glide loads the image asynchronously and crops it to fill the view.
        Glide.with(getApplicationContext()) .load(recipe.getImage()) .centerCrop() .crossFade() .into(vImage);
        // Ingredients and directions are HTML strings, rendered by HtmlTextView.
        txtIngredients.setHtml(recipe.getIngredient());
        txtDirections.setHtml(recipe.getDirection());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            isHandled = true;
        } else if (id == R.id.action_share) {
            // The package name fills the link format, and then the title and that link fill the
            // invitation message that is sent as plain text.
            String urlPlayStore = getString(R.string.play_url, getApplicationContext().getPackageName());
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.invitation_message, recipe.getTitle(), urlPlayStore));
            startActivity(Intent.createChooser(sharingIntent, "Share using"));

            isHandled = true;
        }

        // Any item not matched above, such as one added by a superclass, is passed on.
        if(!isHandled) {
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }
}
