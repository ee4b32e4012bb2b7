/*
 * Checks StringUtils' text builders and reportError under Robolectric, which supplies the XML pull
 * parser, RecyclerView and the log. Each helper's output is compared with text built by hand from
 * the same parts.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.model.Category;

import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

/**
 * The message helpers, and reportError reaching the StartApp error reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void messageHelpersBuildTheirText() throws Exception {
        assertEquals(10f, StringUtils.mapValue(5, 2, 3, 1), 0f);
        assertEquals("ab", StringUtils.concat("a", "b"));
        assertEquals("abc", StringUtils.concat3("a", "b", "c"));
        // A null middle argument appears as "null", as in Java string concatenation.
        assertEquals("anullb", StringUtils.concatWithObject("a", null, "b"));
        assertEquals("ab!", StringUtils.startBuilder("ab").append('!').toString());

        StringBuilder sb = new StringBuilder("x");
        // appendTwo writes into the given builder and returns its whole text, so sb itself also
        // ends as "xab".
        assertEquals("xab", StringUtils.appendTwo(sb, "a", "b"));
        assertEquals("xab", sb.toString());

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next moves the parser onto the start tag, so getPositionDescription has a position to
        // describe.
        parser.next();
        assertEquals("e:" + parser.getPositionDescription() + "!",
                StringUtils.appendPositionDescription(parser, new StringBuilder("e:"), "!"));

        Context context = RuntimeEnvironment.getApplication();
        RecyclerView view = new RecyclerView(context);
        // An empty list is enough, because only the adapter's toString is checked.
        ItemAdapter adapter = new ItemAdapter(context, new ArrayList<Category>(), "quote");
        LinearLayoutManager layout = new LinearLayoutManager(context);
        view.setAdapter(adapter);
        view.setLayoutManager(layout);
        sb = new StringBuilder("list:");
        // The label is appended to sb. It has a space after the prefix and names the view, the
        // adapter and the layout manager, with the context last.
        String label = StringUtils.appendViewText(view, sb);
        assertEquals(label, sb.toString());
        assertTrue(label, label.startsWith("list: " + view));
        assertTrue(label, label.contains(", adapter:" + adapter));
        assertTrue(label, label.contains(", layout:" + layout));
        assertTrue(label, label.endsWith(", context:" + context));
    }

    @Test
    public void reportErrorReachesTheStartAppErrorReporter() {
        Throwable error = new IllegalStateException("boom");
        StringUtils.reportError(error, RuntimeEnvironment.getApplication());
        // The first log entry under the StartAppSDK tag carries the very throwable that was passed
        // in.
        assertSame(error, ShadowLog.getLogsForTag("StartAppSDK").get(0).throwable);
    }
}
