/*
 * Opens DetailActivity from a row's show button, sending the same extras as a tap on the row:
 * listId as "intent_id", the adapter's title, and the bind-time position. It then shows an
 * interstitial ad.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.fennolor.lifeHacks.DetailActivity;
import com.fennolor.lifeHacks.MultipleActivity;
import com.startapp.sdk.adsbase.StartAppAd;

public class ShowDetailClickListener implements View.OnClickListener {

    public final MultipleAdapter adapter;
    public final int position;

    public ShowDetailClickListener(MultipleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Raised before the launch, just as in OpenDetailClickListener.
        MultipleActivity.shouldShowAd = true;
        Intent intent = new Intent(adapter.context, DetailActivity.class);
        intent.putExtra("intent_id", adapter.listId);
        intent.putExtra("title", adapter.title);
        intent.putExtra("position", position);
        adapter.context.startActivity(intent);
        StartAppAd.showAd(adapter.context);
    }

}
