/*
 * Shows a list of stories and, when a row is tapped, swaps it for a page view that moves forward
 * one page per tap. The adapter and openStory share one row scheme: rows 0 and 1 are the two
 * built-in stories, and row n from 2 up is custom story n minus 2. mPages doubles as the reading
 * flag: it is non-null only while a story is open, and showPage sets it back to null and brings
 * the list back once the page number runs past the last page. StoryLogic.initialise runs before
 * the adapter is set, so every row count and bind comes after it.
 */
package homes.jared.kidsstorybuilder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import homes.jared.kidsstorybuilder.model.StoryLogic;
import homes.jared.kidsstorybuilder.model.StoryPage;
import homes.jared.kidsstorybuilder.model.TextBackground;

/**
 * Lists the built-in stories, then the custom ones, and reads the one that is tapped page by page.
 */
public class MainActivity extends Activity {

    private RecyclerView mStoryList;
    private View mPage;
    private TextView mSentence;
    /**
     * Pages of the open story, or null while the list is shown; onBackPressed tells the two states
     * apart by this null.
     */
    private List<StoryPage> mPages;
    /**
     * Index into mPages of the page on screen; the page tap handler adds one to it.
     */
    private int mPageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StoryLogic.initialise(getFilesDir().getPath() + "/Stories/", false);

        mStoryList = findViewById(R.id.story_list);
        mPage = findViewById(R.id.page);
        mSentence = findViewById(R.id.sentence);

        mStoryList.setLayoutManager(new LinearLayoutManager(this));
        mStoryList.addItemDecoration(new StoryItemDecoration(this, R.dimen.story_item_offset));
        mStoryList.setAdapter(new StoryAdapter());
        // Tapping the last page passes mPages.size() to showPage, which closes the story.
        mPage.setOnClickListener(v -> showPage(mPageNumber + 1));
    }

    @Override
    public void onBackPressed() {
        // While reading, Back closes the story instead of the activity: showPage(size) is past the
        // last page, so it hides the page and nulls mPages, and a second Back reaches super.
        if (mPages != null) {
            showPage(mPages.size());
        } else {
            super.onBackPressed();
        }
    }

    // Rows 0 and 1 are the built-in stories; the custom stories follow.
    private void openStory(int row) {
        if (row == 0) {
            mPages = StoryLogic.GetRosieStory();
        } else if (row == 1) {
            mPages = StoryLogic.GetZooStory();
        } else {
            // This row-to-index mapping must agree with onBindViewHolder; for example, row 3 opens
            // custom story 1.
            mPages = StoryLogic.getCustomStory(row - 2).Pages;
        }
        showPage(0);
    }

    // A page number past the last page closes the story and shows the list again.
    private void showPage(int pageNumber) {
        // mPages is non-null here because openStory sets it and onBackPressed checks it first. Any
        // number equal to or beyond the size, such as 5 for a five-page story, shows the list.
        boolean reading = pageNumber < mPages.size();
        mPage.setVisibility(reading ? View.VISIBLE : View.GONE);
        mStoryList.setVisibility(reading ? View.GONE : View.VISIBLE);
        if (!reading) {
            mPages = null;
            return;
        }

        // Set only for a page that exists, so the next tap always starts from a valid index.
        mPageNumber = pageNumber;
        StoryPage page = mPages.get(pageNumber);
        mSentence.setText(page.Sentence);
        StoryUtils.setSentenceLocation(mSentence, page);
        mSentence.setBackgroundResource(StoryUtils.getResIdForTextBackground(page));
        // White text is used only on the black background; every other background, and a null one,
        // gets black text.
        mSentence.setTextColor(page.TextBackground == TextBackground.Black ? Color.WHITE : Color.BLACK);
    }

    /**
     * Holds no story list of its own: the count and every bind read StoryLogic directly.
     */
    private class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            if (position == 0) {
                row.setText(R.string.rosie_story);
            } else if (position == 1) {
                row.setText(R.string.zoo_story);
            } else {
                row.setText(StoryLogic.getCustomStory(position - 2).Title);
            }
            // The position is read at tap time, not captured at bind time, so a row that has moved
            // since it was bound opens the story it shows now.
            row.setOnClickListener(v -> openStory(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Two built-in rows plus one per custom story; three custom stories give five rows.
            return 2 + StoryLogic.getCustomStories().size();
        }
    }
}
