/*
 * Runs MainActivity end to end in Robolectric. One custom story is saved to the same Stories root
 * before the activity is built, so it is listed after the two built-in rows. The test then opens
 * the first story, checks the first two pages' text, placement and background, and taps through to
 * the end to see the list come back.
 */
package homes.jared.kidsstorybuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import homes.jared.kidsstorybuilder.model.Story;
import homes.jared.kidsstorybuilder.model.StoryLogic;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsStoriesAndReadsOnePageByPage() {
        String root = RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/Stories/";
        StoryLogic.initialise(root, true);
        Story story = new Story();
        story.Title = "My Cat";
        story.Pages = new ArrayList<>();
        // A single blank page from addPage is enough for the story to be saved and listed.
        story.addPage();
        StoryLogic.SaveStory(story, root + story.Guid);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper must be idled so the RecyclerView lays out its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.story_list);
        assertEquals(3, list.getChildCount());
        assertEquals("Rosie at the Park", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("A Day at the Zoo", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("My Cat", ((TextView) list.getChildAt(2)).getText().toString());
        int offset = activity.getResources().getDimensionPixelSize(R.dimen.story_item_offset);
        // The gap between adjacent rows is twice story_item_offset; for example, a 4 px offset
        // gives an 8 px gap.
        assertEquals(2 * offset, list.getChildAt(1).getTop() - list.getChildAt(0).getBottom());

        // Row 0 is the Rosie story.
        list.getChildAt(0).performClick();
        TextView sentence = activity.findViewById(R.id.sentence);
        View page = activity.findViewById(R.id.page);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("One sunny day, Rosie went on a bike ride to the park.", sentence.getText().toString());
        int[] rules = ((RelativeLayout.LayoutParams) sentence.getLayoutParams()).getRules();
        // The first page sits at the bottom centre on the green background.
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertNotEquals(0, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(R.drawable.backgreen, shadowOf(sentence.getBackground()).getCreatedFromResId());

        // The second page moves to the top, and its bottom rule from the first page must be
        // cleared, because the sentence keeps the same layout params.
        page.performClick();
        rules = ((RelativeLayout.LayoutParams) sentence.getLayoutParams()).getRules();
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // One click per remaining page: page 1 is already shown, so size minus 1 clicks reach
        // index size, which closes the story.
        for (int i = 1; i < StoryLogic.GetRosieStory().size(); i++) {
            page.performClick();
        }
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
