/*
 * Deletes a favourite when its row's delete button is tapped. It toasts, then deletes every
 * todayshlok row with the entry's id through a new writable handle, and passes the entry and the
 * bind-time position to the adapter's removalCallback. After that it shows an interstitial and
 * clears MultipleActivity.shouldShowAd.
 */
package app.adapter;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import app.model.LifeHackEntry;

import com.fennolor.lifeHacks.MultipleActivity;
import com.startapp.sdk.adsbase.StartAppAd;

public class RemoveFavouriteClickListener implements View.OnClickListener {

    public final MultipleAdapter.MultipleViewHolder holder;
    public final MultipleAdapter adapter;
    public final LifeHackEntry item;
    /**
     * The position the row had when bound; MultipleAdapter.remove rebinds later rows so their
     * positions stay current.
     */
    public final int position;

    public RemoveFavouriteClickListener(MultipleAdapter adapter, LifeHackEntry item,
                                        MultipleAdapter.MultipleViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(adapter.context, "Removed from Favourite", Toast.LENGTH_LONG).show();
        SQLiteDatabase db = adapter.dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM todayshlok WHERE id = " + item.id + " ");
        db.close();

        // The toast and the delete happen with or without a callback; a host that has one removes
        // the entry from items and then calls MultipleAdapter.remove with this position.
        if (adapter.removalCallback != null) {
            adapter.removalCallback.onRemoved(item, position);
        }
        StartAppAd.showAd(adapter.context);
        MultipleActivity.shouldShowAd = false;
    }
}
