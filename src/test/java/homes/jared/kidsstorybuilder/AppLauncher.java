/*
 * Drives the real activity once, step by step, and records each step. Story folders given with
 * -Dstories are copied into the app's Stories folder before the activity is built, so onCreate
 * sees them when it sets up StoryLogic and the list. The run then prints the rows, taps the chosen
 * row and taps through the pages until the page view hides. show() is called at each step; it
 * flushes the main looper, draws the window and saves the next numbered image, with mStep as the
 * counter.
 */
package homes.jared.kidsstorybuilder;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app in Robolectric as a user would, prints what it shows and writes a PNG
 * of the window at each step under target/screens. Run it with
 * mvn -q test -Dtest=AppLauncher -Dstories=DIR -Dopen=N
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Decor view of the activity; it is set before the first show(), which draws it.
     */
    private View mWindow;
    /**
     * Number of the next screenshot; each show() call uses it and then adds one, giving 00.png,
     * 01.png and so on.
     */
    private int mStep;

    @Test
    public void run() throws Exception {
        String stories = System.getProperty("stories");
        // Without -Dstories, the app starts with whatever the files directory already holds.
        if (stories != null) {
            File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Stories");
            // Each subdirectory of DIR is one story, and only its plain files are copied;
            // Files.copy throws if a file of the same name is already there.
            for (File story : new File(stories).listFiles(File::isDirectory)) {
                File copy = new File(root, story.getName());
                copy.mkdirs();
                for (File file : story.listFiles(File::isFile)) {
                    Files.copy(file.toPath(), new File(copy, file.getName()).toPath());
                }
            }
        }

        // Seeding must finish before this line, because onCreate reads the Stories folder.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mWindow = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.story_list);
        View page = activity.findViewById(R.id.page);
        TextView sentence = activity.findViewById(R.id.sentence);
        show();
        // Only rows laid out as children are printed, so a long list can print fewer rows than
        // there are stories.
        for (int row = 0; row < list.getChildCount(); row++) {
            System.out.println("row " + row + ": " + ((TextView) list.getChildAt(row)).getText());
        }

        // -Dopen indexes laid-out children, not adapter positions, and defaults to 0, the first
        // built-in story.
        list.getChildAt(Integer.getInteger("open", 0)).performClick();
        // Each click moves one page on; the click on the last page hides the page view and ends
        // the loop.
        while (page.getVisibility() == View.VISIBLE) {
            show();
            int[] rules = ((RelativeLayout.LayoutParams) sentence.getLayoutParams()).getRules();
            // A rule that is not found falls through to the last choice, so a sentence with no top
            // or centre rule is reported as bottom, and one with no left or right rule as centre.
            String vertical = rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? "top"
                    : rules[RelativeLayout.CENTER_VERTICAL] != 0 ? "centre" : "bottom";
            String horizontal = rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0 ? "left"
                    : rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 ? "right" : "centre";
            // The background must be a bitmap drawable for this cast. Its top-left pixel is
            // printed as six hex digits of RGB, with alpha masked off.
            int colour = ((BitmapDrawable) sentence.getBackground()).getBitmap().getPixel(0, 0);
            System.out.printf("page: \"%s\" %s %s on #%06X at (%d,%d)%n", sentence.getText(), vertical,
                    horizontal, colour & 0xFFFFFF, sentence.getLeft(), sentence.getTop());
            page.performClick();
        }
        show();
        System.out.println("list shown again: " + (list.getVisibility() == View.VISIBLE));
    }

    // Lays the window out and writes it to target/screens/NN.png.
    private void show() throws Exception {
        // Running pending main-looper work first lets layout catch up, so the image matches the
        // current state.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(mWindow.getWidth(), mWindow.getHeight(), Bitmap.Config.ARGB_8888);
        mWindow.draw(new Canvas(bitmap));
        File png = new File(String.format("target/screens/%02d.png", mStep++));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
