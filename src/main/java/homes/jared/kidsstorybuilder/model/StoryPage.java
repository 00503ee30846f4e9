/*
 * Describes one page of a story: its sentence, image and sound paths, and how the sentence is
 * placed and backed, stored as a Simple XML element. The no-argument and Guid constructors build
 * blank custom pages with Bottom, Centre and Pink defaults. The others build pages from the
 * content they are given.
 */
package homes.jared.kidsstorybuilder.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name="StoryPage")
@Namespace(reference = "http://schemas.datacontract.org/2004/07/CarlysAppLogic")
@Order(elements = { "Alignment", "Guid", "ImagePath", "IsCustom", "Location", "Sentence", "SoundDuration", "SoundPath", "TextBackground" })
public class StoryPage {
    @Element
    public boolean IsCustom;
    @Element
    public String Guid;
    @Element(required = false)
    public String ImagePath;
    @Element(required = false)
    public String SoundPath;
    @Element(required = false)
    public String Sentence;
    @Element(required = false)
    public int SoundDuration;
    @Element
    public TextLocation Location;
    @Element(required = false)
    public TextAlignment Alignment;
    @Element(required = false)
    public TextBackground TextBackground;

    // Simple XML uses this constructor, so these values remain whenever an optional element is
    // absent.
    public StoryPage() {
        SoundPath = "";
        ImagePath = "";
        Sentence = "";
        SoundDuration = 0;
        Alignment = TextAlignment.Centre;
        Location = TextLocation.Bottom;
        TextBackground = TextBackground.Pink;
        IsCustom = true;
    }

    public StoryPage(String guid) {
        SoundPath = "";
        ImagePath = "";
        Sentence = "";
        Guid = guid;
        IsCustom = true;
        Alignment = TextAlignment.Centre;
        Location = TextLocation.Bottom;
        TextBackground = TextBackground.Pink;
    }

    // IsCustom keeps its default false and Guid stays null in both content constructors.
    public StoryPage(String soundPath, String imagePath, String sentence, TextLocation location) {
        SoundPath = soundPath;
        ImagePath = imagePath;
        Sentence = sentence;
        Location = location;
        TextBackground = TextBackground.Pink;
        Alignment = TextAlignment.Centre;
    }

    public StoryPage(String soundPath, String imagePath, String sentence, TextLocation location, TextBackground textBackground, TextAlignment alignment) {
        SoundPath = soundPath;
        ImagePath = imagePath;
        Sentence = sentence;
        Location = location;
        TextBackground = textBackground;
        Alignment = alignment;
    }

    public boolean isWorthKeeping() {
        // TextUtils.isEmpty treats null and empty alike: a page with only the sentence "Hi" is
        // kept, and one with three empty strings is not.
        return !TextUtils.isEmpty(ImagePath) || !TextUtils.isEmpty(SoundPath) || !TextUtils.isEmpty(Sentence);
    }
}
