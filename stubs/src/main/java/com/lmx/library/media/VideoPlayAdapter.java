// Stand-in for the video-feed library's VideoPlayAdapter (com.lmx.library.media, not served): a RecyclerView
// adapter whose pages VideoPlayRecyclerView shows one per screen; onPageSelected is called when a page snaps in.
package com.lmx.library.media;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The page at adapter position itemPosition has come to rest on screen; itemView is its view. */
    public abstract void onPageSelected(int itemPosition, View itemView);
}
