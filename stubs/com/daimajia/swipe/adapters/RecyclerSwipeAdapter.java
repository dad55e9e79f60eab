// Replacement for daimajia's RecyclerSwipeAdapter: a RecyclerView.Adapter base whose subclasses
// name the id of their row's swipe layout. The app's adapters use nothing else from it.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getSwipeLayoutResourceId(int position);
}
