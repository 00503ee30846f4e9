/*
 * Turns a page's text settings into view state. One method places the sentence TextView inside its
 * RelativeLayout parent from the page's vertical location and horizontal alignment. The other maps
 * the page's background colour to a drawable resource. Both only read the page.
 */
package homes.jared.kidsstorybuilder;

import android.widget.RelativeLayout;
import android.widget.TextView;

import homes.jared.kidsstorybuilder.model.StoryPage;
import homes.jared.kidsstorybuilder.model.TextAlignment;
import homes.jared.kidsstorybuilder.model.TextLocation;

public class StoryUtils {

    public static void setSentenceLocation(TextView sentence, StoryPage page) {
        // The cast needs the sentence's parent to be a RelativeLayout; any other kind of layout
        // params throws ClassCastException.
        RelativeLayout.LayoutParams lpSentence = (RelativeLayout.LayoutParams) sentence.getLayoutParams();
        // Each branch sets one vertical rule and clears the other two with a 0 anchor, so a view
        // reused for another page drops the rules left by the previous one; a null Location lands
        // in the Bottom branch.
        if (page.Location == TextLocation.Top) {
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpSentence.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else if (page.Location == TextLocation.Centre) {
            lpSentence.addRule(RelativeLayout.CENTER_VERTICAL);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        } else {  // Default to Bottom
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpSentence.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }

        // Same pattern horizontally; a null Alignment lands in the Centre branch.
        if (page.Alignment == TextAlignment.Left) {
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lpSentence.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        } else if (page.Alignment == TextAlignment.Right) {
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lpSentence.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        } else {  // Default to Centre
            lpSentence.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lpSentence.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }

        // Setting the params back makes the view lay out again with the new rules.
        sentence.setLayoutParams(lpSentence);
    }

    public static int getResIdForTextBackground(StoryPage page) {
        // Pink is the starting value, so a null background and Pink itself, which reaches default,
        // both return backpink.
        int imageResId = R.drawable.backpink;
        if (page.TextBackground != null) {
            switch (page.TextBackground) {
                case White:
                    imageResId = R.drawable.backwhite;
                    break;
                case Blue:
                    imageResId = R.drawable.backblue;
                    break;
                case Green:
                    imageResId = R.drawable.backgreen;
                    break;
                case Orange:
                    imageResId = R.drawable.backorange;
                    break;
                case Black:
                    imageResId = R.drawable.backblack;
                    break;
                default:
                    break;
            }
        }
        return imageResId;
    }
}
