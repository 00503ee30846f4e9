/*
 * Tests the two StoryUtils helpers that style a page, using a bare StoryPage. One test maps each
 * TextBackground value, and null, to its drawable. The other places the sentence in a
 * RelativeLayout for several locations and alignments. assertPlaced checks the whole rules array
 * after each placement, so a rule left from an earlier call fails the count.
 */
package homes.jared.kidsstorybuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import homes.jared.kidsstorybuilder.model.StoryPage;
import homes.jared.kidsstorybuilder.model.TextAlignment;
import homes.jared.kidsstorybuilder.model.TextBackground;
import homes.jared.kidsstorybuilder.model.TextLocation;

@RunWith(RobolectricTestRunner.class)
public class StoryUtilsTest {

    @Test
    public void givesEachTextBackgroundItsDrawable() {
        StoryPage page = new StoryPage("guid");
        // A null background gets the pink drawable, the same one as ordinal 0.
        page.TextBackground = null;
        assertEquals(R.drawable.backpink, StoryUtils.getResIdForTextBackground(page));
        // This array is indexed by ordinal, so it must follow the enum's declaration order; a new
        // enum value without a matching entry fails with an index error.
        int[] expected = {R.drawable.backpink, R.drawable.backblue, R.drawable.backwhite,
                R.drawable.backgreen, R.drawable.backorange, R.drawable.backblack};
        for (TextBackground background : TextBackground.values()) {
            page.TextBackground = background;
            assertEquals(expected[background.ordinal()], StoryUtils.getResIdForTextBackground(page));
        }
    }

    /**
     * Applies one location and alignment, then requires exactly two rules to be set: the given
     * vertical one and the given horizontal one.
     */
    private static void assertPlaced(TextView sentence, TextLocation location, TextAlignment alignment,
                                     int vertical, int horizontal) {
        StoryPage page = new StoryPage("guid");
        page.Location = location;
        page.Alignment = alignment;
        StoryUtils.setSentenceLocation(sentence, page);
        int[] rules = ((RelativeLayout.LayoutParams) sentence.getLayoutParams()).getRules();
        // Counts non-zero entries across every rule slot, so any stale rule pushes the count above
        // 2.
        int set = 0;
        for (int rule : rules) {
            set += rule != 0 ? 1 : 0;
        }
        assertEquals(2, set);
        assertNotEquals(0, rules[vertical]);
        assertNotEquals(0, rules[horizontal]);
    }

    // The sentence's layout params are reused from page to page: each placement leaves one
    // vertical and one horizontal rule.
    @Test
    public void placesSentenceWithOneRuleEachWay() {
        TextView sentence = new TextView(RuntimeEnvironment.getApplication());
        // The parent makes addView give the sentence RelativeLayout.LayoutParams, which
        // assertPlaced casts to.
        new RelativeLayout(RuntimeEnvironment.getApplication()).addView(sentence);
        assertPlaced(sentence, TextLocation.Centre, TextAlignment.Left, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
        assertPlaced(sentence, TextLocation.Top, TextAlignment.Right, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
        assertPlaced(sentence, TextLocation.Bottom, TextAlignment.Centre, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        // The first placement is repeated last to show it gives the same rules after the view has
        // held others.
        assertPlaced(sentence, TextLocation.Centre, TextAlignment.Left, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
