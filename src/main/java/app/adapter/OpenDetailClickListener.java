/*
 * Opens DetailActivity when a MultipleAdapter row itself is tapped. It passes the adapter's listId
 * as "intent_id", the adapter's title, and the position the row was bound at, then shows an
 * interstitial ad.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.fennolor.lifeHacks.DetailActivity;
import com.fennolor.lifeHacks.MultipleActivity;
import com.startapp.sdk.adsbase.StartAppAd;

public class OpenDetailClickListener implements View.OnClickListener {

    public final MultipleAdapter adapter;
    public final int position;

    public OpenDetailClickListener(MultipleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Raised before the screen starts, whereas the copy, favourite and delete listeners lower
        // it after showing their own ad.
        MultipleActivity.shouldShowAd = true;
        Intent intent = new Intent(adapter.context, DetailActivity.class);
        intent.putExtra("intent_id", adapter.listId);
        intent.putExtra("title", adapter.title);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
        StartAppAd.showAd(adapter.context);
    }
}
