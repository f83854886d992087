/*
 * Opens DrFishHelp and checks its layout: two levels under the content view sits a group of four
 * children, three sections each holding an image and the text of help1, help2 or help3, and a
 * policy text. The policy text holds exactly one URLSpan; the test taps the middle of that link
 * and expects a VIEW intent carrying the link's https URL.
 */
package jp.co.briravex.android.game.drfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrFishHelpTest {
    @Test
    public void showsThreeSectionsAndAPolicyLinkThatOpensOnTap() {
        DrFishHelp help = Robolectric.buildActivity(DrFishHelp.class).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        // The content view's first child, then that child's first child, is the group holding the
        // sections.
        ViewGroup root = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(4, root.getChildCount());
        int[] texts = {R.string.help1, R.string.help2, R.string.help3};
        for (int i = 0; i < texts.length; i++) {
            ViewGroup section = (ViewGroup) root.getChildAt(i);
            assertNotNull(((ImageView) section.getChildAt(0)).getDrawable());
            assertEquals(help.getString(texts[i]), ((TextView) section.getChildAt(1)).getText().toString());
        }

        TextView policy = (TextView) root.getChildAt(3);
        Spanned text = (Spanned) policy.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        Layout layout = policy.getLayout();
        // The character halfway through the link, so the tap falls inside it and not on an edge.
        int offset = (text.getSpanStart(links[0]) + text.getSpanEnd(links[0])) / 2;
        // The layout works without padding, so the total padding is added to reach view
        // coordinates.
        float x = policy.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // 2 px above the baseline of that character's line puts the touch on the glyphs of that
        // line.
        float y = policy.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(offset)) - 2;
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point and time make a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            policy.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(links[0].getURL(), opened.getDataString());
        assertTrue(opened.getDataString().startsWith("https://"));
    }
}
