/*
 * Adds a row's entry to the todayshlok table when its favourite button is tapped, unless a row
 * with that id is already stored, and toasts which case happened. Either way it then shows an
 * interstitial ad and clears MultipleActivity.shouldShowAd.
 */
package app.adapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import app.model.LifeHackEntry;

import com.fennolor.lifeHacks.MultipleActivity;
import com.startapp.sdk.adsbase.StartAppAd;

public class FavouriteClickListener implements View.OnClickListener {

    public final MultipleAdapter adapter;
    public final LifeHackEntry item;

    public FavouriteClickListener(MultipleAdapter adapter, LifeHackEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // isFavourite counts rows with this id, so tapping the same entry again inserts nothing
        // and gets the "Already Exist" toast.
        if (adapter.dbHelper.isFavourite(item.id)) {
            Toast.makeText(adapter.context, "Already Exist", Toast.LENGTH_LONG).show();
        } else {
            SQLiteDatabase db = adapter.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The keys id and name match the columns created in LifeHackDbHelper.onCreate.
            values.put("id", item.id);
            values.put("name", item.text);
            db.insert("todayshlok", null, values);
            // Each tap opens and closes its own writable handle.
            db.close();
            Toast.makeText(adapter.context, "Saved to Favourite", Toast.LENGTH_LONG).show();
        }
        StartAppAd.showAd(adapter.context);
        MultipleActivity.shouldShowAd = false;
    }
}
