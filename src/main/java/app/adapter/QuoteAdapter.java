/*
 * Lists text entries in a RecyclerView, one inflated detail card per entry, with buttons to copy
 * the text, share it as text, share it to one messaging app when installed, share the card
 * rendered as an image, and save it as a favourite. Entries arrive through addItems, which appends
 * them and notifies each insertion. onBindViewHolder then wires each card's buttons to the entry
 * bound at that position. The adapter creates its own database helper from the context and uses it
 * only for the favourite check and insert. Copy and favourite show an ad and clear the shared
 * DetailActivity.adAllowed flag, while the three share actions set it.
 */
package app.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.main.LifeHackDbHelper;
import app.main.ShareHelper;
import app.model.LifeHackEntry;

import com.fennolor.lifeHacks.DetailActivity;
import com.fennolor.lifeHacks.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity when the image button asks for permissions, because it is cast to
     * Activity there.
     */
    public Context context;
    /**
     * Starts as an empty list. getItemCount still guards against null because the field is public
     * and can be replaced.
     */
    public List<LifeHackEntry> items;

    /**
     * A value of 0 hides the favourite button on each bound card.
     */
    public int mode;

    public LifeHackDbHelper dbHelper;

    public QuoteAdapter(Context context, int mode) {
        this.context = context;
        items = new ArrayList<>();
        this.dbHelper = new LifeHackDbHelper(this.context);

        this.mode = mode;
    }



    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }
    /**
     * Passed to requestPermissions, so the activity's permission-result callback receives 1 for
     * this request.
     */
    public int requestCode = 1;
    /**
     * The image share checks these before drawing the card. As listed, this is the single
     * storage-write permission.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The entry is final so each listener captures the entry of this bind. When a recycled
        // holder is rebound, setOnClickListener replaces the old listeners, so taps act on the new
        // entry.
        final LifeHackEntry entry = items.get(position);
        // The cast holds because getItemViewType always returns 2, so every holder comes from the
        // QuoteViewHolder case in onCreateViewHolder.
        QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
        if (mode == 0) {
            viewHolder.favButton.setVisibility(View.GONE);
        }
        // set message
        viewHolder.textView.setMovementMethod(new ScrollingMovementMethod());
        // Selectable text together with the scrolling movement method lets long entries scroll and
        // be copied inside the card.
        viewHolder.textView.setTextIsSelectable(true);
        viewHolder.textView.setText(entry.text);
        // set button actions
        viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.copyText(entry.text, context);
                Toast.makeText(context, entry.text, Toast.LENGTH_LONG).show();
                // The ad is shown first, then the shared flag is cleared; the favourite button
                // does the same in the same order.
                StartAppAd.showAd(context);
                DetailActivity.adAllowed = false;
            }
        });
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.adAllowed = true;
                ShareHelper.shareText(entry.text, context);
            }
        });
        viewHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.adAllowed = true;
                // If the package is missing, the only effect is a line printed to standard output,
                // so the user sees no message.
                boolean installed = ShareHelper.isPackageInstalled(context, "com.whatsapp");
                if (installed) {
                    ShareHelper.shareOnWhatsapp(context, entry.text);
                } else {
                    System.out.println("Whatsapp is not currently installed on your phone");
                }
            }
        });
        viewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.adAllowed = true;
                // Starts true, so with a null context or a null permission list the loop is
                // skipped and the share goes ahead.
                boolean havePermissions = true;
                if (context != null && permissions != null) {
                    // Stops at the first permission not granted; one missing permission is enough
                    // to request them all again.
                    for (String p : permissions) {
                        if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                            havePermissions = false;
                            break;
                        }
                    }
                }

                if (!havePermissions) {
                    // This tap requests the permissions and shares nothing; the user has to tap
                    // again once they are granted.
                    ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                } else {
                    // The background is set before drawing so the captured image includes it, and
                    // it is cleared again right after the share.
                    viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.side_nav_bar));
                    // The container must already be laid out, because its current width and height
                    // size the bitmap. ARGB_8888 uses 4 bytes per pixel, so a 1080×600 card takes
                    // 1080·600·4 = 2,592,000 bytes.
                    Bitmap bitmap = Bitmap.createBitmap(viewHolder.container.getWidth(), viewHolder.container.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Places the container at the origin with its measured size before drawing, so
                    // the drawing starts at the bitmap's top-left corner.
                    viewHolder.container.layout(0, 0, viewHolder.container.getMeasuredWidth(),
                            viewHolder.container.getMeasuredHeight());
                    viewHolder.container.draw(canvas);

                    ShareHelper.shareImage(bitmap, context);
                    viewHolder.container.setBackground(null);
                }
            }
        });
        viewHolder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up by id; a row is inserted only when none exists, so repeated
                // taps never add a duplicate.
                boolean isSaved = dbHelper.isFavourite(entry.id);
                if(isSaved){
                    Toast.makeText(context, "Already Exist", Toast.LENGTH_LONG).show();
                }else{
                    // The row stores the entry's id and text under the columns id and name. The
                    // database is closed right after the single insert.
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", entry.id);
                    values.put("name", entry.text);
                    db.insert("todayshlok", null, values);
                    db.close();
                    Toast.makeText(context, "Saved to Favourite", Toast.LENGTH_LONG).show();
                }
                // Runs in both branches, so an ad appears even when the entry was already saved.
                StartAppAd.showAd(context);
                DetailActivity.adAllowed = false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // Only view type 2 is handled. Because getItemViewType returns nothing else, a holder is
        // always created.
        switch (viewType) {

            case 2:
                View l = layoutInflater.inflate(R.layout.detail_list, parent, false);
                viewHolder = new QuoteViewHolder(l);
                break;
        }

        return viewHolder;
    }

    public void addItems(List<LifeHackEntry> addingItems) {
        // Notifies one insertion per item at its new last index. For example, with 3 items, adding
        // 2 more notifies positions 3 and then 4.
        for (LifeHackEntry i : addingItems) {
            items.add(i);
            notifyItemInserted(items.size() - 1);
        }
    }


    @Override
    public int getItemViewType(int position) {


        // All rows share one layout, so this constant drives the single case in
        // onCreateViewHolder.
        return 2;
    }

    /*
   Holds the text view, the action buttons and the layout captured as an image
    */
    public class QuoteViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        /**
         * Copy, share, messaging-app share, image share and favourite, in that order, each found
         * by its id in the inflated card.
         */
        public com.google.android.material.floatingactionbutton.FloatingActionButton copyButton,shareButton,whatsappButton,imageButton,favButton;
        /**
         * The card content that the image button draws into a bitmap.
         */
        public LinearLayout container;

        public QuoteViewHolder(View v) {
            super(v);

            textView = v.findViewById(R.id.text);

             copyButton = v.findViewById(R.id.copy);
             shareButton = v.findViewById(R.id.share);
             whatsappButton = v.findViewById(R.id.whatsapp);
             imageButton = v.findViewById(R.id.image);
             favButton = v.findViewById(R.id.fav);
            container = v.findViewById(R.id.linear);
        }
    }
}
