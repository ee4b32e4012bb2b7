/*
 * Static helpers for building text, plus one arithmetic helper. The ad listeners use startBuilder
 * to begin their error log lines. The other text helpers either join their arguments by
 * concatenation, where a null argument becomes the text "null", or append to a caller's
 * StringBuilder and return its whole contents.
 */
package app.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {
    
    /**
     * Computes (value − min) × max + length; for example, value 5, min 2, max 3 and length 1 give
     * 3 × 3 + 1 = 10.
     */
    public static float mapValue(float value, float min, float max, float length) {
        return (value - min) * max + length;
    }
    
    /**
     * Appends a space followed by the toString forms of the RecyclerView, its adapter, its layout
     * manager and its context; the result includes anything sb already held.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatWithObject(String string, Fragment fragment, String message) {
        return string + fragment + message;
    }
    
    public static String concat(String message, String question) {
        return message + question;
    }
    
    public static String concat3(String message, String question, String tag) {
        return message + question + tag;
    }
    
    /**
     * Changes the caller's builder; the returned string includes any earlier contents.
     */
    public static String appendTwo(StringBuilder sb, String message, String question) {
        sb.append(message);
        sb.append(question);
        return sb.toString();
    }

    /**
     * The parser's current position text goes before message, and the whole builder is returned as
     * a string.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder error, String message) {
        error.append(xmlPullParser.getPositionDescription());
        error.append(message);
        return error.toString();
    }
    
    /**
     * Returns the builder rather than a string, so callers can keep appending before calling
     * toString.
     */
    public static StringBuilder startBuilder(String message) {
        return new StringBuilder().append(message);
    }

    public static void reportError(Throwable throwable, Context context) {
        new com.startapp.sdk.adsbase.f.a_2(throwable).a(context);
    }

}
