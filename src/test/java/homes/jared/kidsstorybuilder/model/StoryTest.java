/*
 * Tests Story's page editing and id counter, and StoryPage's check for whether a page has any
 * content. sentences() joins the page sentences so that page order can be compared as one string;
 * for example, pages a, b and c read as abc.
 */
package homes.jared.kidsstorybuilder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    private static String sentences(Story story) {
        StringBuilder text = new StringBuilder();
        for (StoryPage page : story.Pages) {
            text.append(page.Sentence);
        }
        return text.toString();
    }

    @Test
    public void editsPages() {
        Story story = new Story();
        story.Pages = new ArrayList<>();
        for (String sentence : new String[] {"a", "b", "c"}) {
            story.addPage();
            story.Pages.get(story.Pages.size() - 1).Sentence = sentence;
        }
        // addPage gives each new page the story's Guid.
        assertEquals(story.Guid, story.Pages.get(2).Guid);

        // shiftPageLeft(1) swaps pages 0 and 1, so abc becomes bac.
        story.shiftPageLeft(1);
        assertEquals("bac", sentences(story));
        // Shifting the first page left or the last page right changes nothing.
        story.shiftPageLeft(0);
        story.shiftPageRight(2);
        assertEquals("bac", sentences(story));
        // shiftPageRight(1) swaps pages 1 and 2, so bac becomes bca.
        story.shiftPageRight(1);
        assertEquals("bca", sentences(story));

        assertTrue(story.removePage(1));
        assertTrue(story.removePage(1));
        StoryPage last = story.Pages.get(0);
        last.Location = TextLocation.Top;
        last.TextBackground = TextBackground.Black;
        // The last page can't be removed. removePage returns false and keeps the same page object,
        // but resets its sentence, location and background to their defaults.
        assertFalse(story.removePage(0));
        assertEquals(1, story.Pages.size());
        assertEquals("", last.Sentence);
        assertEquals(TextLocation.Bottom, last.Location);
        assertEquals(TextBackground.Pink, last.TextBackground);

        // getNextId adds one before returning, so NextId 4 yields 5 and then 6.
        story.NextId = 4;
        assertEquals(5, story.getNextId());
        assertEquals(6, story.getNextId());
    }

    @Test
    public void keepsOnlyPagesWithContent() {
        StoryPage page = new StoryPage("guid");
        // A new page is not worth keeping, but a sound path, an image path or a sentence each
        // makes it so on its own; each field is reset to empty before the next one is set.
        assertFalse(page.isWorthKeeping());
        page.SoundPath = "s";
        assertTrue(page.isWorthKeeping());
        page.SoundPath = "";
        page.ImagePath = "i";
        assertTrue(page.isWorthKeeping());
        page.ImagePath = "";
        page.Sentence = "t";
        assertTrue(page.isWorthKeeping());
    }
}
