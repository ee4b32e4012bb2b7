/*
 * Shares a row's entry text through ShareHelper.shareOnWhatsapp when the package com.whatsapp is
 * installed, after first setting MultipleActivity.shouldShowAd true.
 */
package app.adapter;

import android.view.View;

import app.main.ShareHelper;
import app.model.LifeHackEntry;

import com.fennolor.lifeHacks.MultipleActivity;

public class WhatsappClickListener implements View.OnClickListener {

    public final MultipleAdapter adapter;
    public final LifeHackEntry item;

    public WhatsappClickListener(MultipleAdapter adapter, LifeHackEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        MultipleActivity.shouldShowAd = true;
        // When the package is absent, the only result is a line printed to standard output; no
        // screen opens and no toast appears.
        if (ShareHelper.isPackageInstalled(adapter.context, "com.whatsapp")) {
            ShareHelper.shareOnWhatsapp(adapter.context, item.text);
        } else System.out.println("Whatsapp is not currently installed on your phone");
    }

}
