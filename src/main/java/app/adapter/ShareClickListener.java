/*
 * Sets MultipleActivity.shouldShowAd true and hands the row's entry text to ShareHelper.shareText
 * with the adapter's context; unlike the copy listener, it shows no ad itself.
 */
package app.adapter;

import android.view.View;

import app.main.ShareHelper;
import app.model.LifeHackEntry;

import com.fennolor.lifeHacks.MultipleActivity;

public class ShareClickListener implements View.OnClickListener {

    public final MultipleAdapter adapter;
    public final LifeHackEntry item;

    public ShareClickListener(MultipleAdapter adapter, LifeHackEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        MultipleActivity.shouldShowAd = true;
        ShareHelper.shareText(item.text, adapter.context);
    }
}
