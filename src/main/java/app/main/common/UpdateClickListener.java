package app.main.common;

import android.content.DialogInterface;

import app.main.ShareHelper;

import com.fennolor.lifeHacks.MainActivity;

/**
 * The UPDATE NOW button of the update dialog: opens the app's store page.
 */
public class UpdateClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShareHelper.rateApp(activity);
    }
}
