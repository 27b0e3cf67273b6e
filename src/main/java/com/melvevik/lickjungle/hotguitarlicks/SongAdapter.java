/*
 * Binds a list of Song objects to a RecyclerView as two kinds of row: items whose code contains
 * "CATEGORY" become header rows showing the category name, and all others become lick rows. The
 * adapter keeps its own copy of the list, replaced only through replaceSongs, and forwards taps,
 * long presses, option taps and preview taps to the SongActionListener given at construction.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts back to that holder, so all three must agree on 0 and 1.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor's list is copied in, so later changes to the caller's list do not appear
     * until replaceSongs is called.
     */
    private final ArrayList<Song> songs = new ArrayList<>();
    private final SongActionListener actionListener;

    public SongAdapter(ArrayList<Song> songs, SongActionListener actionListener) {
        this.songs.addAll(songs);
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for headers and 0 for lick rows. getCode must be non-null for every item.
        Song song = songs.get(position);
        if (song.getCode().contains("CATEGORY")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows bind only the title and return. Lick rows break out of the switch and fall
        // through to the binding below. Every visibility and listener is set again on each bind
        // because holders are recycled and would otherwise keep the previous song's state.
        switch (holder.getItemViewType()) {
            case 0:
                break;
            case 1:
                CategoryViewHolder catHolder = (CategoryViewHolder) holder;
                catHolder.song = songs.get(position);
                catHolder.titleView.setText(catHolder.song.getCategoryName());
                return;
            default:
                return;
        }
        SongViewHolder songHolder = (SongViewHolder) holder;
        songHolder.song = songs.get(position);
        if (songHolder.song.isNew()) {
            songHolder.newImage.setVisibility(View.VISIBLE);
        } else {
            songHolder.newImage.setVisibility(View.GONE);
        }
        // Paths shorter than two characters count as no preview and hide the button.
        if (songHolder.song.previewPath.length()<2) {
            songHolder.previewButton.setVisibility(View.GONE);
        } else {
            songHolder.previewButton.setVisibility(View.VISIBLE);
        }
        // The wait bar is looked up on each bind rather than stored in the holder, and it is
        // passed to every listener call for this row.
        ProgressBar waitBar = songHolder.itemView.findViewById(R.id.songWaitBar);
        if (songHolder.song.getProgress() > 0.0) {
            songHolder.sashImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the sash's layout space, unlike the GONE used for the other images,
            // so the row does not shift as progress changes.
            songHolder.sashImage.setVisibility(View.INVISIBLE);
        }
        if (songHolder.song.getCacheStatus() == 0) {
            songHolder.cacheImage.setVisibility(View.VISIBLE);
        } else {
            songHolder.cacheImage.setVisibility(View.GONE);
        }
        // Replaces the inflated layout params on every bind with full width and wrap-content
        // height.
        songHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        songHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // songHolder.song is read at click time, so a recycled holder reports the song
                // from its latest bind.
                actionListener.onSongClick(songHolder.song, waitBar, songHolder.itemView);
            }
        });
        songHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                actionListener.onSongLongClick(songHolder.song, waitBar, songHolder.itemView);
                return true;
            }
        });
        songHolder.previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onPreviewClick((ImageButton) view, songHolder.song.previewPath);
            }
        });

        // The options text reuses onSongLongClick, so tapping it acts the same as a long press on
        // the row.
        songHolder.optionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onSongLongClick(songHolder.song, waitBar, songHolder.itemView);
            }
        });

        songHolder.nameView.setText(songHolder.song.getTitle());
        songHolder.authorView.setText(songHolder.itemView.getResources().getString(R.string.inthestyle) + " " + songHolder.song.getAuthor());
        songHolder.shortTextView.setText(songHolder.song.getShortText());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the category layout; every other type gets songitem. attachToRoot is
        // false because RecyclerView attaches the view itself.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.songitem, parent, false);
            return new SongViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.songcategory, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Holder for header rows. Only titleView is bound, and song records which header item it
     * currently shows.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public Song song;
        public final TextView titleView;
        public final View itemView;

        public CategoryViewHolder(View view) {
            super(view);
            itemView = view;
            this.titleView = view.findViewById(R.id.songCategoryTextView);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + this.titleView.getText() + "'";
        }
    }

    /**
     * Callbacks from lick rows. The ProgressBar and View are the row's wait bar and root view.
     * onSongLongClick is raised both by a long press and by a tap on the options text.
     */
    public interface SongActionListener {
        void onSongClick(Song song, ProgressBar progressBar, View view);

        void onPreviewClick(ImageButton imageButton, String songPreviewFilePath);

        void onSongLongClick(Song song, ProgressBar progressBar, View view);
    }

    /**
     * Looks up all row views once at creation, so binding does not search the view tree each time.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView authorView;
        public final TextView shortTextView;
        public final ImageView cacheImage;
        public final ImageView sashImage;
        public final ImageView statusImage;
        public final ImageView newImage;
        public final ImageButton previewButton;
        public Song song;
        public final TextView nameView;
        public final View itemView;
        public final TextView optionsView;


        public SongViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = view.findViewById(R.id.songNameTextView);
            authorView = view.findViewById(R.id.songAutorTextView);
            shortTextView = view.findViewById(R.id.songShortTextTextView);
            statusImage = view.findViewById(R.id.statusImageView);
            sashImage = view.findViewById(R.id.sashImageView);
            cacheImage = view.findViewById(R.id.cacheImageView);
            previewButton = view.findViewById(R.id.previewButton);
            newImage = view.findViewById(R.id.newImageView);
            optionsView=view.findViewById(R.id.textViewOptions);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }


    /**
     * Clears first so the list ends up holding only songsList. notifyDataSetChanged() runs between
     * the clear and the add, and notifyItemRangeInserted(0, songs.size()) runs afterwards with the
     * new count.
     */
    public void replaceSongs(List<Song> songsList) {
        // The isEmpty test only skips a clear that would change nothing; the outcome is the same
        // either way.
        if (!songs.isEmpty()) {
            songs.clear();
        }
        notifyDataSetChanged();
        songs.addAll(songsList);
        notifyItemRangeInserted(0, songs.size());
    }

}
