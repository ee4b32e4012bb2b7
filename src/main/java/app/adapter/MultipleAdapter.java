/*
 * Binds LifeHackEntry items to multiple_list rows, each with copy, share, WhatsApp, favourite,
 * delete and show buttons and a tappable row. Each bind attaches new listener objects that hold
 * this adapter, so they read its context, dbHelper, listId, title and removalCallback when
 * clicked. A listId of 0 puts rows in favourites form, with delete shown instead of favourite; a
 * deletion reaches the screen through removalCallback and then remove.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.LifeHackDbHelper;
import app.model.LifeHackEntry;

import com.fennolor.lifeHacks.R;

import java.util.List;

public class MultipleAdapter extends RecyclerView.Adapter {

    public List<LifeHackEntry> items;
    public Context context;
    /**
     * Passed on as the "title" extra whenever a row opens DetailActivity.
     */
    public String title;
    /**
     * Sent to DetailActivity as "intent_id"; the value 0 also selects the favourites form in
     * onBindViewHolder.
     */
    public int listId;
    /**
     * Built in the constructor from the same context; the favourite and delete listeners read and
     * write the todayshlok table through it.
     */
    public LifeHackDbHelper dbHelper;
    /**
     * The constructor leaves this null; the host assigns it after construction.
     */
    public RemovalCallback removalCallback;

    /**
     * Tells the host which entry was deleted from favourites and at which position, so it can take
     * the entry out of its list and the row off the screen. Left null, a deletion changes only the
     * database.
     */
    public interface RemovalCallback {
        void onRemoved(LifeHackEntry lifeHackEntry, int position);
    }

    public MultipleAdapter(Context context, List<LifeHackEntry> items, String title, int listId) {
        this.context = context;
        this.items = items;
        this.title = title;
        this.listId = listId;
        this.dbHelper = new LifeHackDbHelper(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Takes the row at position off the screen once its entry has left items, and rebinds the rows
     * after it so their listeners capture their new positions.
     */
    public void remove(int position) {
        notifyItemRemoved(position);
        // Example: removing position 2 from 6 items leaves 5, so this rebinds rows 2 to 4 (count 5
        // − 2 = 3).
        notifyItemRangeChanged(position, items.size() - position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        MultipleViewHolder itemHolder = (MultipleViewHolder) holder;
        final LifeHackEntry item = items.get(i);

        // Other lists keep the button visibilities that multiple_list declares.
        if (listId == 0) {
            itemHolder.favButton.setVisibility(View.GONE);
            itemHolder.deleteButton.setVisibility(View.VISIBLE);
        }

        itemHolder.titleView.setText(item.text);
        itemHolder.copyButton.setOnClickListener(new CopyClickListener(this, item));

        itemHolder.shareButton.setOnClickListener(new ShareClickListener(this, item));

        itemHolder.whatsappButton.setOnClickListener(new WhatsappClickListener(this, item));

        itemHolder.favButton.setOnClickListener(new FavouriteClickListener(this, item));

        // Captures the bind-time position i; after an earlier row is removed it stays old until
        // remove() rebinds this row.
        itemHolder.deleteButton.setOnClickListener(new RemoveFavouriteClickListener(this, item, itemHolder, i));

        // Tapping the row and tapping show both open DetailActivity at position i with the same
        // extras.
        itemHolder.itemView.setOnClickListener(new OpenDetailClickListener(this, i));

        itemHolder.showButton.setOnClickListener(new ShowDetailClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.multiple_list, parent, false);
        return new MultipleViewHolder(itemView);
    }

    /**
     * Finds the seven views once per inflated row, so a bind only sets text and listeners.
     */
    public static class MultipleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageButton copyButton;
        public ImageButton shareButton;
        public ImageButton whatsappButton;
        public ImageButton favButton;
        public ImageButton deleteButton;
        public ImageButton showButton;

        public MultipleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            copyButton = itemView.findViewById(R.id.copy);
            shareButton = itemView.findViewById(R.id.share);
            whatsappButton = itemView.findViewById(R.id.whatsapp);
            favButton = itemView.findViewById(R.id.fav);
            deleteButton = itemView.findViewById(R.id.delete);
            showButton = itemView.findViewById(R.id.show);
        }
    }
}
