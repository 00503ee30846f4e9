/*
 * Keeps the app's stories: two built-in page lists fixed at class load, and a static list of
 * custom stories loaded from subfolders of a story root. initialise must run before saving or
 * deleting, since it creates that list. SaveStory and deleteStory keep the list in step with the
 * folders on disk. Each story lives in a folder named by its Guid that holds Story.xml, and
 * shareStory zips that folder for export.
 */
package homes.jared.kidsstorybuilder.model;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class StoryLogic {

    /**
     * The getters return these same mutable lists, so a change made through them is seen by every
     * later caller.
     */
    private static List<StoryPage> rosieStory = new ArrayList<StoryPage>();
    private static List<StoryPage> zooStory = new ArrayList<StoryPage>();
    /**
     * Null until initialise runs; getCustomStory treats that as having no stories.
     */
    private static List<Story> customStories;

    static {
        // Built-in pages use one short name for both sound and image path. The first list sets
        // background and alignment per page, while the second takes the Pink and Centre defaults
        // of the four-argument constructor.
        rosieStory.add(new StoryPage("rosie01", "rosie01", "One sunny day, Rosie went on a bike ride to the park.", TextLocation.Bottom, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie02", "rosie02", "When she arrived she climbed up the steps to the slide.", TextLocation.Top, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie03", "rosie03", "She sat at the top of the slide ready to go down.", TextLocation.Bottom, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie04", "rosie04", "Weeeeeeee!", TextLocation.Bottom, TextBackground.Green, TextAlignment.Right));
        rosieStory.add(new StoryPage("rosie05", "rosie05", "Next, she climbed across the monkey bars. Don't fall Rosie!", TextLocation.Bottom, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie06", "rosie06", "Then she balanced on the spiral.", TextLocation.Bottom, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie07", "rosie07", "She had a ride in the train.", TextLocation.Top, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie08", "rosie08", "Rosie looked so little sitting inside it.", TextLocation.Bottom, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie09", "rosie09", "Then it was time for a swing.", TextLocation.Bottom, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie10", "rosie10", "Before leaving the park Rosie played a quick game of Noughts and Crosses. She won, clever Rosie!", TextLocation.Top, TextBackground.Green, TextAlignment.Centre));
        rosieStory.add(new StoryPage("rosie11", "rosie11", "Finally, it was time to go home. What a fun time Rosie had at the park.", TextLocation.Top, TextBackground.Green, TextAlignment.Centre));

        zooStory.add(new StoryPage("entrance", "entrance", "Today I went to the Zoo with Daddy.", TextLocation.Top));
        zooStory.add(new StoryPage("monkeys", "monkeys", "Inside the Zoo I saw some monkeys.", TextLocation.Top));
        zooStory.add(new StoryPage("lions", "lions", "I saw some lions lying down.", TextLocation.Bottom));
        zooStory.add(new StoryPage("tiger", "tiger", "I saw a tiger lying down,", TextLocation.Centre));
        zooStory.add(new StoryPage("kangaroo", "kangaroo", "and a Kangaroo was lying down too!", TextLocation.Bottom));
        zooStory.add(new StoryPage("koala", "koala", "I even saw a koala in the tree.", TextLocation.Bottom));
        zooStory.add(new StoryPage("bear", "bear", "There was a big, brown bear walking around.", TextLocation.Bottom));
        zooStory.add(new StoryPage("wombat", "wombat", "I saw a very cute wombat on a rock.", TextLocation.Bottom));
        zooStory.add(new StoryPage("wombateating", "wombateating", "The wombat then ate his lunch out of a dish.", TextLocation.Bottom));
        zooStory.add(new StoryPage("emus", "emus", "I also saw some emus eat their lunch!", TextLocation.Bottom));
        zooStory.add(new StoryPage("giraffe", "giraffe", "A giraffe came to say hello.", TextLocation.Bottom));
        zooStory.add(new StoryPage("penguin", "penguin", "Here is a cute little penguin.", TextLocation.Bottom));
        zooStory.add(new StoryPage("aquarium", "aquarium", "At the Zoo there was an aquarium. Come on Daddy, this way!", TextLocation.Centre));
        zooStory.add(new StoryPage("crab", "crab", "In the Aquarium there was a big crab.", TextLocation.Top));
        zooStory.add(new StoryPage("fish", "fish", "There was a big blue fish,", TextLocation.Bottom));
        zooStory.add(new StoryPage("starfish", "starfish", "and a starfish.", TextLocation.Centre));
        zooStory.add(new StoryPage("snakes", "snakes", "There were also two snakes. Can you see their heads?", TextLocation.Bottom));
        zooStory.add(new StoryPage("alligator", "alligator", "Look out, I can see an alligator! Watch out for those sharp teeth!", TextLocation.Top));
        zooStory.add(new StoryPage("coral", "coral", "There was lots of bright coral in the fish tanks.", TextLocation.Bottom));
        zooStory.add(new StoryPage("exit", "exit", "After seeing all the animals it was time to go home. Goodbye!", TextLocation.Bottom));
    }

    public static List<StoryPage> GetRosieStory() {
        return rosieStory;
    }

    public static List<StoryPage> GetZooStory() {
        return zooStory;
    }

    public static void initialise(String storyRoot, boolean refresh) {
        // Loads once and then reuses the list unless refresh is true, which rebuilds it from disk.
        if (customStories == null || refresh) {
            customStories = new ArrayList<Story>();

            File rootDirectory = new File(storyRoot);
            if (rootDirectory.exists()) {
                File[] directories = rootDirectory.listFiles();
                // listFiles also returns plain files; for those the Story.xml check fails and they
                // are skipped, as are folders whose Story.xml does not parse.
                for (File dir : directories) {
                    File file = new File(dir.getPath() + "/Story.xml");
                    if (file.exists()) {
                        Story story = LoadStory(file.getPath());
                        if (story != null) {
                            customStories.add(story);
                        }
                    }
                }
            } else {
                // mkdir makes only the last folder, so the parent of storyRoot must already exist;
                // the list stays empty either way.
                if (!rootDirectory.mkdir()) {
                    Log.d("KidsStoryBuilder", "failed to create story folder.");
                }
            }
        }
    }

    public static List<Story> getCustomStories() {
        return customStories;
    }

    /**
     * Returns null for a bad index or a list that was never initialised, instead of throwing.
     */
    public static Story getCustomStory(int index) {
        List<Story> allStories = getCustomStories();
        Story story = null;
        if (allStories != null && index >= 0 && index < allStories.size()) {
            story = allStories.get(index);
        }

        return story;
    }

    public static void SaveStory(Story story, String storyPath) {
        try {
            Serializer serializer = new Persister();

            // storyPath is the story's own folder, and it is made with mkdir, so storyRoot must
            // already exist.
            File dir = new File(storyPath);
            boolean success = dir.exists();
            if (!success) {
                success = dir.mkdir();
            }
            if (success) {
                // The file is written only if the folder exists or was just made. When mkdir fails
                // nothing is written or logged, yet the story still joins the list.
                serializer.write(story, new File(storyPath + "/Story.xml"));
            }

            // Story does not override equals, so contains matches this exact object, not another
            // story with the same Guid.
            if (!customStories.contains(story)) {
                // Keep newly saved stories in the list.
                customStories.add(story);
            }

        } catch (Exception ex) {
            Log.e("StoryLogic", "Error saving story.", ex);
        }
    }

    public static Story LoadStory(String filePath) {
        Story story = null;
        try {
            Serializer serializer = new Persister();
            // Any read or parse error is logged and gives null, which callers use to skip the
            // file.
            story = serializer.read(Story.class, new File(filePath));
        } catch (Exception ex) {
            Log.e("StoryLogic", "Error deserialising story.", ex);
        }
        return story;
    }

    public static boolean deleteStory(Story story, String storyRoot) {
        // A null story is refused before any path is built.
        if (story == null) {
            return false;
        }

        // The Guid is appended without a separator, so storyRoot must end with one for the folder
        // check to pass.
        File dir = new File(storyRoot + story.Guid);
        if (!isStoryFolder(dir, storyRoot)) {
            return false;
        }
        File[] files = dir.listFiles();
        // Only plain files are deleted; a subfolder makes dir.delete fail. The method stops at the
        // first file that fails and returns false. A missing folder has no files and is not deleted.
        for (int i = 0; files != null && i < files.length; i++) {
            if (!files[i].delete()) {
                return false;
            }
        }

        // The files go first because File.delete only removes an empty folder. The list entry is
        // dropped only once the folder is gone.
        boolean deleted = dir.delete();
        if (deleted) {
            customStories.remove(story);
        }

        return deleted;
    }

    public static File shareStory(Story story, String storyRoot, File outputDir) {
        if (story == null) {
            return null;
        }

        // Here a separator is added, so storyRoot may come with or without a trailing one.
        File dir = new File(storyRoot + "/" + story.Guid);
        // The Title becomes the file name with each "/" made "_", and an empty title gives ".ksb".
        File zipFile = new File(outputDir, story.Title.replace('/', '_') + ".ksb");
        // Because of &&, the zip is built only for a valid folder; a failed check or a failed zip
        // both return null.
        if (isStoryFolder(dir, storyRoot) && Compress.Zip(dir, zipFile)) {
            return zipFile;
        }

        return null;
    }

    /**
     * A Guid read from an imported Story.xml may name any path, so only a direct subfolder of
     * storyRoot is taken as a story's folder.
     */
    private static boolean isStoryFolder(File dir, String storyRoot) {
        try {
            // Compares the canonical parent with the canonical root. With root /s, a Guid ../x
            // resolves to /x and a Guid a/b to /s/a/b, so both fail; only /s/name passes.
            return new File(storyRoot).getCanonicalFile().equals(dir.getCanonicalFile().getParentFile());
        } catch (IOException ex) {
            return false;
        }
    }
}
