/*
 * Handles a tap inside a dialog shown by MainActivity. If the activity reports a network, it
 * dismisses the dialog and calls loadAds; otherwise it toasts "No Internet" and leaves the dialog
 * open for another try.
 */
package app.main;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.fennolor.lifeHacks.MainActivity;

public class InternetCheckClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public InternetCheckClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity.isNetworkAvailable()) {
            dialog.dismiss();
            activity.loadAds();
        } else Toast.makeText(activity.context, "No Internet", Toast.LENGTH_LONG).show();
    }

}
