/*
 * Home screen that reads recipes page by page from Firebase Realtime Database under
 * apps/<app_id>/recipes, ordered by key. Each page is appended both to a two-column RecipeAdapter
 * grid and to a ViewPager image slider, whose page a Timer changes every 5000 ms. getData runs at
 * creation, from the retry button, and from the scroll listener once the loading footer is shown
 * at the bottom. lastKey links one page to the next, and isFirstLoad decides whether a result
 * swaps the full-screen loader for content or a failure only shows a toast. Tapping a recipe shows
 * an interstitial ad and then opens DetailActivity with the recipe's fields as extras.
 */
package com.prironor.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.prironor.recipe.adapters.RecipeAdapter;
import com.prironor.recipe.commons.IntertitialAds;
import com.prironor.recipe.commons.NavigationDrawer;
import com.prironor.recipe.extraads.ExtraAdsActivity;
import com.prironor.recipe.listeners.OnRecipeItemClickListener;
import com.prironor.recipe.models.Recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ExtraAdsActivity {

    /**
     * Content container, kept hidden until the first page arrives.
     */
    private View vRoot;
    private ProgressBar vLoading;
    /**
     * Visible only after the very first load has failed.
     */
    private Button btnRetry;

    private ImageSliderPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private RecipeAdapter recipeAdapter;

    private IntertitialAds interstitialAd;
    private Timer timer;

    /**
     * Key of the extra record from the previous page. With a limit of 10, 11 records are read, 10
     * are shown, and the next query starts at the 11th key, so that record opens the next page.
     * It is null once a shorter page, the last one, has been shown, and no further page is read.
     */
    private String lastKey;

    /**
     * Becomes false only on the first successful load, so a failed first load leaves it true and
     * Retry repeats the full-screen first-load handling.
     */
    private Boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        vRoot = findViewById(R.id.root);
        vLoading = findViewById(R.id.loading);
        btnRetry = findViewById(R.id.retry);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the grid is still empty, getData issues the first-page query again.
                getData();
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new IntertitialAds(this);

        mViewPager = findViewById(R.id.container);
        mSectionsPagerAdapter = new ImageSliderPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Fires immediately and then every 5000 ms on a timer thread, until onDestroy cancels it;
        // ImageSliderTimer moves the page change onto the UI thread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new ImageSliderTimer(), 0, 5000);

        RecyclerView vList = findViewById(R.id.list);
        vList.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        vList.setLayoutManager(mLayoutManager);
        vList.setItemAnimator(new DefaultItemAnimator());
        recipeAdapter = new RecipeAdapter(this, vList);
        recipeAdapter.setOnRecipeItemClickListener(new OnRecipeItemClickListener() {
            @Override
            public void OnItemClick(final Recipe recipe) {
                // The finish listener is replaced on every tap, so only the latest tapped recipe
                // is opened after the ad.
                interstitialAd.setOnFinishListener(
                        new IntertitialAds.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                Intent detailIntent = new Intent(getApplicationContext(), DetailActivity.class);
                                detailIntent.putExtra("id", recipe.getId());
                                detailIntent.putExtra("title", recipe.getTitle());
                                detailIntent.putExtra("image", recipe.getImage());
                                detailIntent.putExtra("ingredient", recipe.getIngredient());
                                detailIntent.putExtra("direction", recipe.getDirection());
                                startActivity(detailIntent);
                            }
                        });
                interstitialAd.show();
            }
        });
        vList.setAdapter(recipeAdapter);

        final NestedScrollView vScroll = findViewById(R.id.scroll_view);
        vScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any downward scroll shows the loading footer while a next page is left. A fetch
                // starts only while the footer is showing and the view is at the very bottom. With
                // content 3000 px tall and a 1200 px viewport, that bottom is scrollY 1800.
                if(scrollY > oldScrollY && lastKey != null)
                    recipeAdapter.showLoading();
                if(recipeAdapter.isLoadingShowed() && scrollY == v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()) {
                    getData();
                }
            }
        });

        getData();
    }

    private void getData() {
        // One extra item is fetched; its key becomes the start of the next page
        int limit = getResources().getInteger(R.integer.limit) + 1;
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("apps/" + getString(R.string.app_id) + "/recipes");
        Query recipesQuery;
        // With an empty grid, the read starts at the lowest key. Otherwise startAt includes
        // lastKey itself, which is the record held back from the previous page. With limit 10, the
        // first query reads keys 1 to 11 and shows 1 to 10, and the next query starts at key 11.
        if(recipeAdapter.getItemCount() == 0) {
            recipesQuery = myRef.orderByKey().limitToFirst(limit);
        } else {
            recipesQuery = myRef.orderByKey().startAt(lastKey).limitToFirst(limit);
        }
        recipesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Recipe> recipes = new ArrayList<>();
                for (DataSnapshot recipeSnapshot : dataSnapshot.getChildren()) {
                    // getValue fills Recipe from the child's fields, but the key is not one of
                    // them, so setId copies it in. lastKey is later taken from that id.
                    Recipe recipe = recipeSnapshot.getValue(Recipe.class);
                    recipe.setId(recipeSnapshot.getKey());
                    recipes.add(recipe);
                }
                // Only a full page holds back its extra record; a shorter page is the last one.
                lastKey = null;
                if(recipes.size() == limit) {
                    lastKey = recipes.get(recipes.size()-1).getId();
                    recipes.remove(recipes.size()-1);
                }
                // The footer is removed before the new items are appended, so it never sits
                // between two pages.
                recipeAdapter.hideLoading();
                // The loader and retry are hidden and the content is revealed only on the first
                // success; later pages just append.
                if(isFirstLoad) {
                    isFirstLoad = false;
                    vLoading.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.GONE);
                    vRoot.setVisibility(View.VISIBLE);
                }
                // The slider and the grid receive the same page, so the slider grows with every
                // page loaded.
                mSectionsPagerAdapter.addData(recipes);
                mSectionsPagerAdapter.notifyDataSetChanged();
                recipeAdapter.addAll(recipes);
                recipeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure lastKey is left unchanged, so the next fetch asks for the same page
                // again.
                recipeAdapter.hideLoading();
                if(isFirstLoad) {
                    vLoading.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                    vRoot.setVisibility(View.INVISIBLE);
                } else {
                    // After the first load, a failure keeps the items already shown and only
                    // reports the error.
                    Toast.makeText(getApplicationContext(), R.string.failed_get_recipes, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private class ImageSliderPagerAdapter extends FragmentPagerAdapter {

        /**
         * Null until the first addData; getCount treats null as zero, so the pager can be attached
         * before any data arrives.
         */
        private List<Recipe> recipes;

        ImageSliderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addData(List<Recipe> recipes) {
            if(this.recipes == null) {
                this.recipes = new ArrayList<>();
            }
            this.recipes.addAll(recipes);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment that carries only the image URL in its arguments.
            return ImageSliderFragment.newInstance(recipes.get(position).getImage());
        }

        @Override
        public int getCount() {
            return recipes == null? 0 : recipes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return recipes.get(position).getTitle();
        }
    }

    public static class ImageSliderFragment extends Fragment {

        private static final String ARG_IMAGE = "section_image";

        public static ImageSliderFragment newInstance(String imageUrl) {
            ImageSliderFragment fragment = new ImageSliderFragment();
            Bundle args = new Bundle();
            args.putString(ARG_IMAGE, imageUrl);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_image_slider, container, false);
            ImageView imageView = rootView.findViewById(R.id.section_label);
            // The URL is read back from the arguments bundle, which the fragment keeps if it is
            // recreated.
            Glide.with(getActivity()) .load(getArguments().getString(ARG_IMAGE)) .centerCrop() .crossFade() .into(imageView);
            return rootView;
        }
    }

    private class ImageSliderTimer extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, and the ViewPager may only be
            // changed on the UI thread, so the change is posted there.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ticks do nothing until at least one page of recipes has loaded.
                    if(mSectionsPagerAdapter.getCount()>0) {
                        Random rand = new Random();
                        int  randomImageSlider = rand.nextInt(mSectionsPagerAdapter.getCount()+1);
                        mViewPager.setCurrentItem(randomImageSlider, true);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationDrawer.init(this, R.id.toolbar, R.id.drawer_layout, R.id.nav_view, 1);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it no longer posts slider changes to a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
}
