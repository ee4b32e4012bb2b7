package app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import b.h.c.g;
import b.h.c.h;
import b.h.c.i;
import b.h.c.j;
import b.h.c.k;
import b.h.c.l;
import b.h.c.m;

import com.fennolor.lifeHacks.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and posts a custom-layout notification. It assembles the platform Notification by hand
 * for each SDK level.
 */
public class NotificationHelper {

    /**
     * Set only by the constructor. showNotification throws NullPointerException if no helper has
     * been created first.
     */
    @SuppressLint("StaticFieldLeak")
    public static NotificationManager notificationManager;
    public NotificationHelper(Context context){
        // Initialize our notification manager when creating a new notification helper
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * requestCode serves as both the PendingIntent request code and the notification id under tag
     * "NewMessage". The same code replaces the earlier notification and its intent extras.
     */
    public static void showNotification(Context context, String ticker, String title, Intent intent, int requestCode, String text) {

        // Get our remote views for each type of notification layout
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
        // The expanded layout shows the ticker in both fields, while the collapsed one shows title
        // and text.
        RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification_small);

        // Set our remote views title and text
        collapsedView.setTextViewText(R.id.title, title);
        expandedView.setTextViewText(R.id.title, ticker);
        collapsedView.setTextViewText(R.id.text, text);
        expandedView.setTextViewText(R.id.text, ticker);

        int sdk = Build.VERSION.SDK_INT;
        // If our SDK version is >= Oreo we need to implement a channel
        if (sdk >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("textchannel",
                    context.getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getResources().getString(R.string.app_name));
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{1, 200, 100});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        // The compat builder is only a holder here. Its fields are copied into a platform
        // Notification.Builder below.
        h notificationCompat = new h(context, "textchannel");
        Notification compatNotification = notificationCompat.o;
        compatNotification.defaults = Notification.DEFAULT_ALL;
        compatNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Only the collapsed view is attached. It is also used as the big content view further
        // down.
        notificationCompat.l = collapsedView;
        compatNotification.icon = R.drawable.ic_x;

        notificationCompat.e = h.b(title);
        notificationCompat.f = h.b(text);
        notificationCompat.h = 0;
        notificationCompat.o.tickerText = h.b(ticker);

        notificationCompat.g = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationCompat.o.flags |= Notification.FLAG_AUTO_CANCEL;

        // Setting the style links it to the builder once. The check stops it being reattached if
        // it is already the current style.
        j style = new i();
        if (notificationCompat.j != style) {
            notificationCompat.j = style;
            style.d(notificationCompat);
        }

        // Build the platform notification for each supported SDK level
        ArrayList<Bundle> actionExtrasList = new ArrayList<>();
        Bundle extras = new Bundle();
        Notification.Builder builder;
        if (sdk >= 26) {
            // The channel id given in the constructor is passed to the platform builder from API
            // 26 on.
            builder = new Notification.Builder(notificationCompat.a, notificationCompat.m);
        } else {
            builder = new Notification.Builder(notificationCompat.a);
        }
        Notification source = notificationCompat.o;
        builder.setWhen(source.when).setSmallIcon(source.icon, source.iconLevel).setContent(source.contentView)
                .setTicker(source.tickerText, null).setVibrate(source.vibrate)
                .setLights(source.ledARGB, source.ledOnMS, source.ledOffMS)
                .setOngoing((source.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((source.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((source.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(source.defaults)
                .setContentTitle(notificationCompat.e).setContentText(notificationCompat.f).setContentInfo(null)
                .setContentIntent(notificationCompat.g).setDeleteIntent(source.deleteIntent)
                .setFullScreenIntent(null, (source.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
        // Below 21 sound is set with a stream type. From 21 the audio attributes form is used
        // further down.
        if (sdk < 21) {
            builder.setSound(source.sound, source.audioStreamType);
        }
        RemoteViews bigContentView;
        if (sdk >= 16) {
            builder.setSubText(null).setUsesChronometer(false).setPriority(notificationCompat.h);
            // Each action is copied with empty icon, title and intent. Level 20 and up uses
            // Action.Builder; 16–19 keep legacy extras per action.
            for (g action : notificationCompat.b) {
                int actionSdk = Build.VERSION.SDK_INT;
                if (actionSdk >= 20) {
                    Notification.Action.Builder actionBuilder;
                    if (actionSdk >= 23) {
                        actionBuilder = new Notification.Action.Builder(null, null, null);
                    } else {
                        actionBuilder = new Notification.Action.Builder(0, null, null);
                    }
                    Bundle actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    if (actionSdk >= 24) {
                        actionBuilder.setAllowGeneratedReplies(false);
                    }
                    actionExtras.putInt("android.support.action.semanticAction", 0);
                    if (actionSdk >= 28) {
                        actionBuilder.setSemanticAction(0);
                    }
                    if (actionSdk >= 29) {
                        actionBuilder.setContextual(false);
                    }
                    actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                    actionBuilder.addExtras(actionExtras);
                    builder.addAction(actionBuilder.build());
                    continue;
                }
                if (actionSdk >= 16) {
                    Object actionsLock = l.a;
                    builder.addAction(0, null, null);
                    Bundle legacyExtras = new Bundle((Bundle) null);
                    legacyExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionExtrasList.add(legacyExtras);
                }
            }
            Bundle builderExtras = notificationCompat.k;
            if (builderExtras != null) {
                extras.putAll(builderExtras);
            }
            // On 16 and up the custom layout doubles as the big view. Below 16 there is none.
            bigContentView = notificationCompat.l;
        } else {
            bigContentView = null;
        }
        int sdkLevel = Build.VERSION.SDK_INT;
        if (sdkLevel >= 17) {
            builder.setShowWhen(notificationCompat.i);
        }
        // On 19–20 people go into extras as strings. From 21 they are added through the builder.
        if (sdkLevel >= 19 && sdkLevel < 21) {
            List people = k.a(k.b(notificationCompat.c), notificationCompat.p);
            if (people != null && !people.isEmpty()) {
                extras.putStringArray("android.people", (String[]) people.toArray(new String[people.size()]));
            }
        }
        if (sdkLevel >= 20) {
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        }
        if (sdkLevel >= 21) {
            builder.setCategory(null).setColor(0).setVisibility(0).setPublicVersion(null)
                    .setSound(source.sound, source.audioAttributes);
            List people;
            if (sdkLevel < 28) {
                people = k.a(k.b(notificationCompat.c), notificationCompat.p);
            } else {
                people = notificationCompat.p;
            }
            if (people != null && !people.isEmpty()) {
                for (String person : (List<String>) people) {
                    builder.addPerson(person);
                }
            }
            // Invisible actions are written into the car extensions bundle. That bundle is stored
            // both on the compat extras and on a copy in the local extras.
            if (notificationCompat.d.size() > 0) {
                if (notificationCompat.k == null) {
                    notificationCompat.k = new Bundle();
                }
                Bundle carExtensions = notificationCompat.k.getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle carExtensionsCopy = new Bundle(carExtensions);
                Bundle invisibleActions = new Bundle();
                for (int index = 0; index < notificationCompat.d.size(); index++) {
                    String key = Integer.toString(index);
                    g invisibleAction = notificationCompat.d.get(index);
                    Object actionsLock = l.a;
                    Bundle actionBundle = new Bundle();
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle actionBundleExtras = new Bundle();
                    actionBundleExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", actionBundleExtras);
                    actionBundle.putParcelableArray("remoteInputs", l.b(null));
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", 0);
                    invisibleActions.putBundle(key, actionBundle);
                }
                carExtensions.putBundle("invisible_actions", invisibleActions);
                carExtensionsCopy.putBundle("invisible_actions", invisibleActions);
                if (notificationCompat.k == null) {
                    notificationCompat.k = new Bundle();
                }
                notificationCompat.k.putBundle("android.car.EXTENSIONS", carExtensions);
                extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
            }
        }
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 24) {
            // From 24 the compat extras bundle is used directly, and the local extras are not
            // applied.
            builder.setExtras(notificationCompat.k).setRemoteInputHistory((CharSequence[]) null);
            RemoteViews customBigView = notificationCompat.l;
            if (customBigView != null) {
                builder.setCustomBigContentView(customBigView);
            }
        }
        if (apiLevel >= 26) {
            builder.setBadgeIconType(0).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0L)
                    .setGroupAlertBehavior(0);
            // Once a channel id is set, per-notification sound, lights and vibration are cleared;
            // on 26+ the channel settings govern alerts.
            if (!TextUtils.isEmpty(notificationCompat.m)) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (apiLevel >= 28) {
            for (m person : notificationCompat.c) {
                builder.addPerson(new Person.Builder().setName(null).setIcon(null).setUri(null).setKey(null)
                        .setBot(false).setImportant(false).build());
            }
        }
        int buildSdk = Build.VERSION.SDK_INT;
        if (buildSdk >= 29) {
            builder.setAllowSystemGeneratedContextualActions(notificationCompat.n);
            builder.setBubbleMetadata(null);
        }
        j currentStyle = notificationCompat.j;
        if (currentStyle != null && buildSdk >= 24) {
            // Any style gives the decorated custom view style on 24+. The custom layouts then get
            // the system header.
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
        }
        Notification notification;
        // Extras handling differs by level. 19 to 23 set the merged extras before build; 16 to 18
        // merge them in after, keeping keys already present.
        if (buildSdk >= 26) {
            notification = builder.build();
        } else if (buildSdk >= 24) {
            notification = builder.build();
        } else if (buildSdk >= 21) {
            builder.setExtras(extras);
            notification = builder.build();
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else if (buildSdk >= 20) {
            builder.setExtras(extras);
            notification = builder.build();
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else if (buildSdk >= 19) {
            SparseArray<Bundle> actionExtras = l.a(actionExtrasList);
            if (actionExtras != null) {
                extras.putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            builder.setExtras(extras);
            notification = builder.build();
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else if (buildSdk >= 16) {
            notification = builder.build();
            Bundle notificationExtras = b.h.a_2.x(notification);
            Bundle missingExtras = new Bundle(extras);
            for (String key : extras.keySet()) {
                if (notificationExtras.containsKey(key)) {
                    missingExtras.remove(key);
                }
            }
            notificationExtras.putAll(missingExtras);
            SparseArray<Bundle> actionExtras = l.a(actionExtrasList);
            if (actionExtras != null) {
                b.h.a_2.x(notification).putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else {
            // Below 16 the old getNotification call is used, since build() is not there.
            notification = builder.getNotification();
        }
        int runtimeSdk = Build.VERSION.SDK_INT;
        if (runtimeSdk >= 16 && currentStyle != null) {
            i customViewStyle = (i) currentStyle;
            RemoteViews decoratedView;
            // Before 24 the custom view is decorated by the style itself and replaces the big
            // content view.
            if (runtimeSdk < 24) {
                RemoteViews contentView = customViewStyle.a.l;
                if (contentView == null) {
                    contentView = null;
                }
                if (contentView != null) {
                    decoratedView = customViewStyle.e(contentView, true);
                } else {
                    decoratedView = null;
                }
            } else {
                decoratedView = null;
            }
            if (decoratedView != null) {
                notification.bigContentView = decoratedView;
            }
        }
        if (runtimeSdk >= 16 && currentStyle != null) {
            Bundle notificationExtras = b.h.a_2.x(notification);
            if (notificationExtras != null) {
                // Records the style class name in the extras so compat code can tell which
                // template was used.
                notificationExtras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", currentStyle.getClass().getName());
            }
        }

        notificationManager.notify("NewMessage", requestCode, notification);
    }


}
