/*
 * Handles a tap on a row's copy button: hands the entry's text to ShareHelper.copyText, shows that
 * text in a long toast, then shows an interstitial ad and clears MultipleActivity.shouldShowAd.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.main.ShareHelper;
import app.model.LifeHackEntry;

import com.fennolor.lifeHacks.MultipleActivity;
import com.startapp.sdk.adsbase.StartAppAd;

public class CopyClickListener implements View.OnClickListener {

    public final MultipleAdapter adapter;
    public final LifeHackEntry item;

    public CopyClickListener(MultipleAdapter adapter, LifeHackEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ShareHelper.copyText(item.text, adapter.context);
        Toast.makeText(adapter.context, item.text, Toast.LENGTH_LONG).show();
        StartAppAd.showAd(adapter.context);
        // Set false because an ad was just shown here; the listeners that open screens or share
        // set it true instead.
        MultipleActivity.shouldShowAd = false;
    }
}
