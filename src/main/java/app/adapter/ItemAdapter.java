/*
 * Binds a list of Category items to RecyclerView rows, with layout and text chosen by kind:
 * "quote" uses index_list and shows content, any other value uses app_list and shows title. Each
 * row's picture is read from the app's assets at the item's image path. Rows whose picture loads
 * get an ItemClickListener, which either opens MultipleActivity or opens content as a URI.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;

import com.fennolor.lifeHacks.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Category> items;
    /**
     * Read by onCreateViewHolder, onBindViewHolder and ItemClickListener; only the exact string
     * "quote" selects quote behaviour, and any other value, including one that differs only in
     * case, gives the app list.
     */
    public String kind;

    public ItemAdapter(Context context, List<Category> items, String kind) {
        this.context = context;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ItemViewHolder.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Category item = items.get(position);

        // The text is set before the image, so a row whose image fails still shows its text.
        if (kind.equals("quote")) {
            itemHolder.titleView.setText(item.content);
        } else itemHolder.titleView.setText(item.title);

        try {
            InputStream inStream;
            Drawable d;
            // item.image is a path inside the assets folder; open throws IOException when nothing
            // is there, which the catch turns into a row without a listener.
            inStream = context.getAssets().open(item.image);
            d = Drawable.createFromStream(inStream, null);
            itemHolder.imageView.setImageDrawable(d);
            // Closed only after the drawable has been built from it.
            inStream.close();
        } catch (IOException e) {
            // an item whose image can't be loaded gets no click listener, nor keeps a recycled one
            itemHolder.itemView.setOnClickListener(null);
            return;
        }

        // A new listener for every bind captures this row's item, so a recycled holder never acts
        // on the item it showed before.
        itemHolder.itemView.setOnClickListener(new ItemClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (kind.equals("quote")) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_list, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.app_list, parent, false);
        }
        return new ItemViewHolder(itemView);
    }

    /**
     * Looks up the text and img views once per inflated row; both layouts are read through these
     * same two ids.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            imageView = itemView.findViewById(R.id.img);
        }
    }
}
