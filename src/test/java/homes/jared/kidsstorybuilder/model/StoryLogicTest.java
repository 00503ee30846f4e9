/*
 * Tests StoryLogic's folder-backed store of custom stories against a new temporary folder for each
 * test. The store is loaded from disk, deleted from, exported to a .ksb zip, and imported back
 * through Decompress. emptyRoot points StoryLogic at a fresh Stories root before every test. Most
 * tests start from saveTwoPageStory, which writes a story with SaveStory under root plus Guid.
 * keepsCustomStories copies the checked-in example from example/stories by a relative path, so it
 * needs the project root as its working directory.
 */
package homes.jared.kidsstorybuilder.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryLogicTest {

    /**
     * Folder name of the checked-in example story under example/stories.
     */
    private static final String EXAMPLE = "0b7e3f52-6d1a-4c8e-9f3a-2a5d8c71e4b9";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Stories root inside this test's temporary folder; it ends in a slash so a Guid can be
     * appended directly.
     */
    private String root;

    @Before
    public void emptyRoot() {
        root = tmp.getRoot().getPath() + "/Stories/";
        StoryLogic.initialise(root, true);
    }

    /**
     * Only the sentences and the second page's Top location are changed, so loading can be checked
     * for both a default and a changed location.
     */
    private Story saveTwoPageStory() {
        Story story = new Story();
        story.Title = "Trip";
        story.Pages = new ArrayList<>();
        story.addPage();
        story.addPage();
        story.Pages.get(0).Sentence = "We went out.";
        story.Pages.get(1).Sentence = "We came home.";
        story.Pages.get(1).Location = TextLocation.Top;
        StoryLogic.SaveStory(story, root + story.Guid);
        return story;
    }

    @Test
    public void keepsCustomStories() throws Exception {
        assertTrue(StoryLogic.getCustomStories().isEmpty());
        Story saved = saveTwoPageStory();
        Path example = Files.createDirectories(Paths.get(root, EXAMPLE));
        Files.copy(Paths.get("example/stories", EXAMPLE, "Story.xml"), example.resolve("Story.xml"));
        // A folder holding truncated XML must be skipped: it is neither loaded nor counted, and
        // loading still succeeds.
        Files.createDirectories(Paths.get(root, "broken"));
        Files.write(Paths.get(root, "broken", "Story.xml"), "<Story>".getBytes());

        // Initialising again makes StoryLogic read the three folders from disk.
        StoryLogic.initialise(root, true);

        assertEquals(2, StoryLogic.getCustomStories().size());
        // Two stories load, so index 2 is past the end and returns null rather than throwing.
        assertNull(StoryLogic.getCustomStory(2));
        // Load order is not assumed; each story is matched by its Guid.
        for (Story story : StoryLogic.getCustomStories()) {
            if (story.Guid.equals(saved.Guid)) {
                assertEquals("Trip", story.Title);
                assertEquals("We went out.", story.Pages.get(0).Sentence);
                // Page 0's location was never set, so it loads as Bottom.
                assertEquals(TextLocation.Bottom, story.Pages.get(0).Location);
                assertEquals("We came home.", story.Pages.get(1).Sentence);
                assertEquals(TextLocation.Top, story.Pages.get(1).Location);
            } else {
                assertEquals("Max the Dog", story.Title);
                assertEquals(TextAlignment.Left, story.Pages.get(0).Alignment);
                assertEquals(TextBackground.Blue, story.Pages.get(0).TextBackground);
                assertEquals(TextLocation.Centre, story.Pages.get(1).Location);
            }
        }
    }

    @Test
    public void deletesStory() {
        Story story = saveTwoPageStory();

        // Deleting removes both the story's folder and its entry in the loaded list.
        assertTrue(StoryLogic.deleteStory(story, root));

        assertFalse(new File(root + story.Guid).exists());
        assertTrue(StoryLogic.getCustomStories().isEmpty());
        // A null story, and a new story that was never saved, both return false.
        assertFalse(StoryLogic.deleteStory(null, root));
        assertFalse(StoryLogic.deleteStory(new Story(), root));
    }

    @Test
    public void sharesAndImportsStory() throws Exception {
        Story story = saveTwoPageStory();
        byte[] picture = {1, 2, 3};
        // An extra file in the story folder shows that pictures travel with the export.
        Files.write(Paths.get(root, story.Guid, "a.png"), picture);

        File ksb = StoryLogic.shareStory(story, root, tmp.getRoot());

        // The archive is named after the title: Trip gives Trip.ksb.
        assertEquals("Trip.ksb", ksb.getName());
        // A story with no saved folder yields null instead of a file.
        assertNull(StoryLogic.shareStory(new Story(), root, tmp.getRoot()));
        try (ZipArchiveInputStream zip = new ZipArchiveInputStream(new FileInputStream(ksb))) {
            // Story.xml must be the first entry in the archive.
            assertEquals("Story.xml", zip.getNextZipEntry().getName());
        }
        String imported = tmp.newFolder("imported").getPath() + "/";
        // The import unpacks into the given folder and returns the parsed story, with the same
        // Guid and with IsMarkedForDeletion set.
        Story copy = new Decompress(new FileInputStream(ksb), imported).unzip();
        assertEquals(story.Guid, copy.Guid);
        assertEquals("We came home.", copy.Pages.get(1).Sentence);
        assertTrue(copy.IsMarkedForDeletion);
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(imported, "a.png")));
    }

    @Test
    public void importWritesNothingOutsideItsFolder() throws Exception {
        // A hand-built archive whose only entry name uses ../ to climb out of the target folder.
        File ksb = tmp.newFile("evil.ksb");
        try (ZipArchiveOutputStream zip = new ZipArchiveOutputStream(new FileOutputStream(ksb))) {
            zip.putArchiveEntry(new ZipArchiveEntry("../x"));
            zip.write(1);
            zip.closeArchiveEntry();
        }

        // The import must finish without throwing and write no x into the parent of in/.
        new Decompress(new FileInputStream(ksb), tmp.getRoot().getPath() + "/in/").unzip();

        assertFalse(new File(tmp.getRoot(), "x").exists());
    }
}
