/*
 * Backs a recipe grid in which a trailing null entry in the list stands for a loading row.
 * getItemViewType maps each entry to a recipe or loading type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in the title, the thumbnail and the click handling.
 * showLoading and hideLoading add or remove the null marker and refresh the view. addAll,
 * replaceAll and clearAll change the list without notifying the view, so hideLoading has to run
 * before addAll, or the new recipes land after the marker.
 */
package com.prironor.recipe.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prironor.recipe.R;
import com.prironor.recipe.listeners.OnRecipeItemClickListener;
import com.prironor.recipe.models.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds recipes in display order; a null is only ever appended as the last entry, by
     * showLoading.
     */
    private List<Recipe> recipes;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnRecipeItemClickListener listener;

    public RecipeAdapter(Context context, RecyclerView vList) {
        this.context = context;
        recipes = new ArrayList<>();

        // The cast requires vList to already have a GridLayoutManager set before this adapter is
        // built.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) vList.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A recipe cell takes one span and the loading row takes two, so in a two-column
                // grid the spinner fills a whole row.
                switch (getItemViewType(position)) {
                    case VIEW_TYPE_ITEM:
                        return 1;
                    case VIEW_TYPE_LOADING:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
    }

    // pagination

    public void addAll(List<Recipe> recipe) {
        recipes.addAll(recipe);
    }

    public void replaceAll(List<Recipe> recipe) {
        recipes.clear();
        recipes.addAll(recipe);
    }

    public void clearAll() {
        recipes.clear();
    }

    public Boolean isLoadingShowed() {
        // The size check comes first, so an empty list returns false instead of reading index -1.
        return recipes.size() != 0 && recipes.get(recipes.size() - 1) == null;
    }

    public void showLoading() {
        // Adds the marker only after at least one recipe and only if none is present, so repeated
        // calls still leave a single loading row.
        if (recipes.size() != 0 && recipes.get(recipes.size() - 1) != null){
            recipes.add(null);
            notifyDataSetChanged();
        }
    }

    public void hideLoading() {
        // Removes only a trailing null; when no marker is present this does nothing.
        if (recipes.size() != 0 && recipes.get(recipes.size() - 1) == null) {
            recipes.remove(recipes.size() - 1);
            notifyDataSetChanged();
        }
    }

    public void setOnRecipeItemClickListener(OnRecipeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become loading rows, so this is the only place the marker is turned into a
        // view type.
        return recipes.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recipe_item, parent, false);

            holder = new RecipeViewHolder(itemView);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_item, parent, false);

            holder = new LoadingViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecipeViewHolder) {
            // This entry is non-null, because the loading type is chosen for every null entry.
            final Recipe recipe = recipes.get(position);
            RecipeViewHolder recipeViewHolder = (RecipeViewHolder) holder;

            // Recipe title
            recipeViewHolder.txtTitle.setText(recipe.getTitle());

            // loading thumbnail using Glide library
            Glide.with(context).load(recipe.getImage()).centerCrop()
                    .crossFade().into(recipeViewHolder.imgThumbnail);

            // A new listener is set on each bind because holders are recycled, and it captures the
            // recipe for this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnItemClick(recipe);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        return recipes == null ? 0 : recipes.size();
    }

    private class RecipeViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgThumbnail;

        /**
         * Looks the child views up once, so each bind reuses them.
         */
        RecipeViewHolder(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.title);
            imgThumbnail = view.findViewById(R.id.thumbnail);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

}
