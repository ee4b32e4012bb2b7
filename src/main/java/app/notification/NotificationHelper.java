/*
 * Posts a single notification built from a custom layout, with a title, a text, a ticker and an
 * intent that opens an activity. Constructing a NotificationHelper stores the system
 * NotificationManager in a static field, so a helper must be constructed before showNotification
 * is called. The method collects settings in two places: a NotificationCompat.Builder (title,
 * text, priority, big view, style, intent) and a bare Notification (defaults, flags, icon, ticker,
 * content view). It then copies both into a platform Notification.Builder level by level, so each
 * SDK range gets only calls it supports. The result is posted under a fixed tag with requestCode
 * as its id.
 */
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

import androidx.collection.ArraySet;
import androidx.core.app.NotificationCompat;

import com.fennolor.lifeHacks.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

    /**
     * Shared by all instances; each construction overwrites it. showNotification reads it both to
     * create the channel and to post.
     */
    @SuppressLint("StaticFieldLeak")
    public static NotificationManager notificationManager;
    /** The builder's invisible actions: nothing adds one, so the list stays empty. */
    private static final List<NotificationCompat.Action> INVISIBLE_ACTIONS = new ArrayList<>();
    public NotificationHelper(Context context){
        // Initialize our notification manager when creating a new notification helper
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * requestCode serves twice, as the PendingIntent request code and as the notification id. A
     * second call with the same code replaces the earlier notification and updates its intent's
     * extras.
     */
    public static void showNotification(Context context, String ticker, String title, Intent intent, int requestCode, String text) {

        // Get our remote views for each type of notification layout
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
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
            // Read as alternating off and on times in milliseconds: wait 1 ms, vibrate 200 ms,
            // then pause 100 ms.
            channel.setVibrationPattern(new long[]{1, 200, 100});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, "textchannel");
        // The no-argument constructor stamps when with the current time, which the platform
        // builder later copies through setWhen.
        Notification compatNotification = new Notification();
        compatNotification.defaults = Notification.DEFAULT_ALL;
        compatNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The collapsed view is the content view, and is also used as the big content view further
        // down.
        compatNotification.contentView = collapsedView;
        notificationCompat.setCustomBigContentView(collapsedView);
        compatNotification.icon = R.drawable.ic_x;

        notificationCompat.setContentTitle(title);
        notificationCompat.setContentText(text);
        notificationCompat.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        compatNotification.tickerText = limitCharSequenceLength(ticker);

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationCompat.setContentIntent(contentIntent);
        // Flags now hold SHOW_LIGHTS and AUTO_CANCEL. In the chain below, auto-cancel tests true
        // and ongoing, only-alert-once and high-priority test false.
        compatNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The style was just created, so it is non-null here and every later style != null test
        // passes.
        NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
        if (style != null) {
            notificationCompat.setStyle(style);
            style.setBuilder(notificationCompat);
        }

        // Build the platform notification for each supported SDK level
        ArrayList<Bundle> actionExtrasList = new ArrayList<>();
        // Collects builder extras, legacy people and car extensions. It is applied to the platform
        // builder only below Nougat; from Nougat on, the compat builder's extras are used instead.
        Bundle extras = new Bundle();
        Notification.Builder builder;
        if (sdk >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(notificationCompat.mContext, "textchannel");
        } else {
            builder = new Notification.Builder(notificationCompat.mContext);
        }
        // The title, text and ticker pass through limitCharSequenceLength, so each is cut to 5120
        // characters. The large icon, number and progress are explicitly cleared.
        builder.setWhen(compatNotification.when).setSmallIcon(compatNotification.icon, compatNotification.iconLevel).setContent(compatNotification.contentView)
                .setTicker(compatNotification.tickerText, null).setVibrate(compatNotification.vibrate)
                .setLights(compatNotification.ledARGB, compatNotification.ledOnMS, compatNotification.ledOffMS)
                .setOngoing((compatNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((compatNotification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((compatNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(compatNotification.defaults)
                .setContentTitle(limitCharSequenceLength(title)).setContentText(limitCharSequenceLength(text)).setContentInfo(null)
                .setContentIntent(contentIntent).setDeleteIntent(compatNotification.deleteIntent)
                .setFullScreenIntent(null, (compatNotification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
        // Below Lollipop the sound is set with a stream type; from Lollipop on, it is set with
        // audio attributes further down.
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(compatNotification.sound, compatNotification.audioStreamType);
        }
        RemoteViews bigContentView;
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            // Carries over PRIORITY_DEFAULT from the compat builder. Actions follow, with a newer
            // action builder from KitKat Watch on and the legacy addAction below it.
            builder.setSubText(null).setUsesChronometer(false).setPriority(notificationCompat.getPriority());
            // No action is added to the compat builder here, so this loop has no iterations.
            for (NotificationCompat.Action action : notificationCompat.mActions) {
                if (sdk >= Build.VERSION_CODES.KITKAT_WATCH) {
                    Notification.Action.Builder actionBuilder;
                    if (sdk >= Build.VERSION_CODES.M) {
                        actionBuilder = new Notification.Action.Builder(null, null, null);
                    } else {
                        actionBuilder = new Notification.Action.Builder(0, null, null);
                    }
                    Bundle actionExtras = new Bundle();
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    if (sdk >= Build.VERSION_CODES.N) {
                        actionBuilder.setAllowGeneratedReplies(false);
                    }
                    actionExtras.putInt("android.support.action.semanticAction", NotificationCompat.Action.SEMANTIC_ACTION_NONE);
                    if (sdk >= Build.VERSION_CODES.P) {
                        actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
                    }
                    if (sdk >= Build.VERSION_CODES.Q) {
                        actionBuilder.setContextual(false);
                    }
                    actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                    actionBuilder.addExtras(actionExtras);
                    builder.addAction(actionBuilder.build());
                    continue;
                }
                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder.addAction(0, null, null);
                    Bundle legacyExtras = new Bundle((Bundle) null);
                    legacyExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionExtrasList.add(legacyExtras);
                }
            }
            Bundle builderExtras = notificationCompat.getExtras();
            if (builderExtras != null) {
                extras.putAll(builderExtras);
            }
            // This is the collapsed layout set as the custom big content view. The branches below
            // Nougat attach it to the built notification.
            bigContentView = notificationCompat.getBigContentView();
        } else {
            bigContentView = null;
        }
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(true);
        }
        // Only KitKat stores people as a string-array extra, combining persons and plain people
        // strings. It is stored only when the list is non-empty.
        if (sdk >= Build.VERSION_CODES.KITKAT && sdk < Build.VERSION_CODES.LOLLIPOP) {
            List<String> people = combineLists(getPeople(notificationCompat.mPersonList), notificationCompat.mPeople);
            if (people != null && !people.isEmpty()) {
                extras.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
        }
        if (sdk >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        }
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            // VISIBILITY_PRIVATE shows the notification on the lock screen but hides its content
            // there.
            builder.setCategory(null).setColor(Notification.COLOR_DEFAULT).setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(null)
                    .setSound(compatNotification.sound, compatNotification.audioAttributes);
            List<String> people;
            // From Pie on, persons are added as Person objects further down, so only the plain
            // people strings are added here; below Pie, both are merged into strings.
            if (sdk < Build.VERSION_CODES.P) {
                people = combineLists(getPeople(notificationCompat.mPersonList), notificationCompat.mPeople);
            } else {
                people = notificationCompat.mPeople;
            }
            if (people != null && !people.isEmpty()) {
                for (String person : people) {
                    builder.addPerson(person);
                }
            }
            // The block writes one bundle per action under keys "0", "1" and so on. The result
            // goes into the car extensions both in the compat builder's extras and, as a separate
            // copy, in the local extras.
            if (INVISIBLE_ACTIONS.size() > 0) {
                if (notificationCompat.getExtras() == null) {
                    notificationCompat.setExtras(new Bundle());
                }
                Bundle carExtensions = notificationCompat.getExtras().getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                // A separate bundle, so the local extras and the compat builder's extras do not
                // share one car-extensions bundle.
                Bundle carExtensionsCopy = new Bundle(carExtensions);
                Bundle invisibleActions = new Bundle();
                for (int index = 0; index < INVISIBLE_ACTIONS.size(); index++) {
                    String key = Integer.toString(index);
                    NotificationCompat.Action invisibleAction = INVISIBLE_ACTIONS.get(index);
                    Bundle actionBundle = new Bundle();
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle actionBundleExtras = new Bundle();
                    actionBundleExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", actionBundleExtras);
                    actionBundle.putParcelableArray("remoteInputs", null);
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", NotificationCompat.Action.SEMANTIC_ACTION_NONE);
                    invisibleActions.putBundle(key, actionBundle);
                }
                carExtensions.putBundle("invisible_actions", invisibleActions);
                carExtensionsCopy.putBundle("invisible_actions", invisibleActions);
                if (notificationCompat.getExtras() == null) {
                    notificationCompat.setExtras(new Bundle());
                }
                notificationCompat.getExtras().putBundle("android.car.EXTENSIONS", carExtensions);
                extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
            }
        }
        // From Nougat on, the compat builder's extras and its big view go straight to the platform
        // builder, and the local extras bundle is not applied.
        if (sdk >= Build.VERSION_CODES.N) {
            builder.setExtras(notificationCompat.getExtras()).setRemoteInputHistory((CharSequence[]) null);
            RemoteViews customBigView = notificationCompat.getBigContentView();
            if (customBigView != null) {
                builder.setCustomBigContentView(customBigView);
            }
        }
        // Timeout 0 means the notification never times out on its own.
        if (sdk >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0L)
                    .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
            // The channel id is a non-empty literal, so this always runs on Oreo and later. It
            // clears sound, defaults, lights and vibration, leaving those to the channel created
            // above.
            if (!TextUtils.isEmpty("textchannel")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        // Adds one Person per compat person, each built with all fields empty.
        if (sdk >= Build.VERSION_CODES.P) {
            for (androidx.core.app.Person person : notificationCompat.mPersonList) {
                builder.addPerson(new Person.Builder().setName(null).setIcon(null).setUri(null).setKey(null)
                        .setBot(false).setImportant(false).build());
            }
        }
        if (sdk >= Build.VERSION_CODES.Q) {
            builder.setAllowSystemGeneratedContextualActions(true);
            builder.setBubbleMetadata(null);
        }
        // From Nougat on, the platform decorated style frames the custom layouts with the system
        // header.
        if (style != null && sdk >= Build.VERSION_CODES.N) {
            builder.setStyle(new Notification.DecoratedCustomViewStyle());
        }
        // Oreo and Nougat build directly. Lollipop and KitKat Watch first apply the local extras,
        // KitKat also adds the action-extras map, and Jelly Bean merges extras after the build.
        // Older releases use getNotification. Below Nougat, each branch from Jelly Bean on
        // attaches the big content view by hand.
        Notification notification;
        if (sdk >= Build.VERSION_CODES.O) {
            notification = builder.build();
        } else if (sdk >= Build.VERSION_CODES.N) {
            notification = builder.build();
        } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setExtras(extras);
            notification = builder.build();
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else if (sdk >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setExtras(extras);
            notification = builder.build();
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else if (sdk >= Build.VERSION_CODES.KITKAT) {
            SparseArray<Bundle> actionExtras = buildActionExtrasMap(actionExtrasList);
            if (actionExtras != null) {
                extras.putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            builder.setExtras(extras);
            notification = builder.build();
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
            Bundle notificationExtras = NotificationCompat.getExtras(notification);
            // Only keys absent from the built notification are added. For example, if the local
            // extras hold a and b and the notification already has a, only b is merged, so values
            // the builder set win.
            Bundle missingExtras = new Bundle(extras);
            for (String key : extras.keySet()) {
                if (notificationExtras.containsKey(key)) {
                    missingExtras.remove(key);
                }
            }
            notificationExtras.putAll(missingExtras);
            SparseArray<Bundle> actionExtras = buildActionExtrasMap(actionExtrasList);
            if (actionExtras != null) {
                NotificationCompat.getExtras(notification).putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
        } else {
            notification = builder.getNotification();
        }
        // Below Nougat, the compat decorated style builds the big view when a custom big view
        // exists; from Nougat on, the platform style set above does this.
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN && style != null) {
            NotificationCompat.DecoratedCustomViewStyle customViewStyle = (NotificationCompat.DecoratedCustomViewStyle) style;
            RemoteViews decoratedView;
            if (sdk < Build.VERSION_CODES.N) {
                RemoteViews contentView = notificationCompat.getBigContentView();
                if (contentView == null) {
                    contentView = null;
                }
                if (contentView != null) {
                    decoratedView = customViewStyle.makeBigContentView(null);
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
        // Records the compat style's class name in the notification extras under the compat
        // template key.
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN && style != null) {
            Bundle notificationExtras = NotificationCompat.getExtras(notification);
            if (notificationExtras != null) {
                notificationExtras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", style.getClass().getName());
            }
        }

        // The fixed tag "NewMessage" combined with requestCode identifies the notification, so
        // different codes show as separate notifications.
        notificationManager.notify("NewMessage", requestCode, notification);
    }

    /** Cuts a text to the 5120 characters the compat builder keeps. */
    private static CharSequence limitCharSequenceLength(CharSequence cs) {
        // Null is returned unchanged, so callers may pass a null title, text or ticker.
        if (cs == null) {
            return cs;
        }
        // Only longer text is cut: 6000 characters keep the first 5120, while exactly 5120 stays
        // unchanged.
        if (cs.length() > 5 * 1024) {
            cs = cs.subSequence(0, 5 * 1024);
        }
        return cs;
    }

    /** The persons as legacy people strings: the uri, else "name:" and the name. */
    private static List<String> getPeople(List<androidx.core.app.Person> persons) {
        // Null instead of an empty list lets combineLists fall back to the other list unchanged.
        if (persons == null) {
            return null;
        }
        ArrayList<String> people = new ArrayList<>(persons.size());
        for (androidx.core.app.Person person : persons) {
            if (person.getUri() != null) {
                people.add(person.getUri());
            } else if (person.getName() != null) {
                people.add("name:" + person.getName());
            } else {
                // A person with neither uri nor name still adds an empty string, so the output has
                // one entry per person.
                people.add("");
            }
        }
        return people;
    }

    /** Both lists without duplicates; either one alone when the other is null. */
    private static List<String> combineLists(List<String> first, List<String> second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        // The set drops duplicates, so ["a","b"] and ["b","c"] give three entries; the result
        // follows the set's order, not the order of the inputs.
        ArraySet<String> people = new ArraySet<>(first.size() + second.size());
        people.addAll(first);
        people.addAll(second);
        return new ArrayList<>(people);
    }

    /** The non-null action extras keyed by their action's index, or null when there are none. */
    private static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> actionExtrasList) {
        // Stays null until the first non-null bundle, so an empty or all-null list returns null
        // and the caller skips the extra.
        SparseArray<Bundle> actionExtrasMap = null;
        for (int index = 0; index < actionExtrasList.size(); index++) {
            Bundle actionExtras = actionExtrasList.get(index);
            if (actionExtras != null) {
                if (actionExtrasMap == null) {
                    actionExtrasMap = new SparseArray<>();
                }
                // Keys keep the original indexes: [x, null, y] maps 0 to x and 2 to y.
                actionExtrasMap.put(index, actionExtras);
            }
        }
        return actionExtrasMap;
    }

}
