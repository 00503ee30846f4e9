/*
 * Holds one story as an ordered list of pages, read from and written to Story.xml by Simple XML.
 * It also provides the page edits: add, move one place, and remove. Elements are written in the
 * @Order sequence.
 */
package homes.jared.kidsstorybuilder.model;

import java.util.ArrayList;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name="Story")
@Namespace(reference = "http://schemas.datacontract.org/2004/07/CarlysAppLogic")
@Order(elements = { "Guid", "IsCustom", "IsMarkedForDeletion", "NextId", "Pages", "Title" })
public class Story {
    @ElementList
    public ArrayList<StoryPage> Pages;

    // Title and IsMarkedForDeletion are optional, so a file without them keeps the initial values
    // set here.
    @Element(required = false)
    public String Title = "";
    @Element
    public int NextId;
    @Element
    public boolean IsCustom;

    @Element(required = false)
    public boolean IsMarkedForDeletion = false;

    @Element
    public String Guid = UUID.randomUUID().toString();

    // Pre-increments: with NextId 4 the call stores and returns 5.
    public int getNextId() { return ++NextId; }

    public void addPage() { Pages.add(new StoryPage(Guid)); }

    public void shiftPageLeft(int pageNumber) {
        // Index 0 cannot move left; for example [A,B,C] with 2 gives [A,C,B].
        if (pageNumber >= 1 && pageNumber < Pages.size()) {
            StoryPage pg = Pages.get(pageNumber);
            Pages.remove(pageNumber);
            Pages.add(pageNumber - 1, pg);
        }
    }

    public void shiftPageRight(int pageNumber) {
        if (pageNumber >= 0 && pageNumber < Pages.size() - 1) {
            StoryPage pg = Pages.get(pageNumber);
            Pages.remove(pageNumber);
            Pages.add(pageNumber + 1, pg);
        }
    }

    public boolean removePage(int pageNumber) {
        // An out-of-range index throws from ArrayList.remove. A single remaining page is kept, so
        // the story is never left with no pages.
        if (Pages.size() > 1) {
            Pages.remove(pageNumber);
            return true;
        } else {
            // Can't remove last page, just clear it.
            StoryPage page = Pages.get(0);
            page.SoundPath = "";
            page.ImagePath = "";
            page.Sentence = "";
            page.Location = TextLocation.Bottom;
            page.Alignment = TextAlignment.Centre;
            page.TextBackground = TextBackground.Pink;
            return false;
        }
    }
}
