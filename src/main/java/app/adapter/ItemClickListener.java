/*
 * Handles a tap on an ItemAdapter row. For the "quote" kind it opens MultipleActivity with the
 * category's id and its content as the "title" extra, then shows an interstitial. For any other
 * kind it parses content as a URI and starts an ACTION_VIEW intent for it.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.Category;

import com.fennolor.lifeHacks.MainActivity;
import com.fennolor.lifeHacks.MultipleActivity;
import com.startapp.sdk.adsbase.StartAppAd;

public class ItemClickListener implements View.OnClickListener {

    public final ItemAdapter adapter;
    public final Category item;

    public ItemClickListener(ItemAdapter adapter, Category item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Set true before either branch runs, so it is raised for both the quote screen and the
        // external view.
        MainActivity.shouldShowAd = true;
        if (adapter.kind.equals("quote")) {
            Intent intent = new Intent(adapter.context, MultipleActivity.class);
            intent.putExtra("id", item.id);
            intent.putExtra("title", item.content);
            adapter.context.startActivity(intent);
            StartAppAd.showAd(adapter.context);
        } else {
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.content)));
        }
    }
}
