/*
 * Exercises NoteManager's note storage and its handling of pictures inside note text. Saves,
 * updates and deletes finish later, so each is followed by DictionaryManagerTest.waitFor on the
 * list it should change. Picture tests write PNG files with picture() and check the spans
 * NoteManager builds from <pic> tags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.DictionaryManagerTest.waitFor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.model.KeyboardNotes;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteManagerTest {
  @Test
  public void notesAreSavedUpdatedDeletedAndListedNewestFirst() throws Exception {
    final NoteManager nm = NoteManager.getInstance();
    nm.saveNote(note("first", 1000L));
    nm.saveNote(note("second", 2000L));
    waitFor(() -> nm.getNotes().size() == 2);
    // Notes are listed newest first by time, so second (2000) comes before first (1000).
    assertEquals("second", nm.getNotes().get(0).getContent());

    final KeyboardNotes first = nm.getNotes().get(1);
    first.setContent("first, edited");
    first.setTime(3000L);
    // The edited time of 3000 moves this note to the top once the update lands.
    nm.updateNote(first);
    waitFor(() -> nm.getNotes().get(0).getId() == first.getId());
    assertEquals("first, edited", nm.getNote(first.getId()).getContent());

    nm.deleteNote(first);
    waitFor(() -> nm.getNotes().size() == 1);
    assertEquals("second", nm.getNotes().get(0).getContent());
  }

  @Test
  public void anImageNoteKeepsItsTagAndPicturePath() throws Exception {
    File picture = picture("pic.png", 40, 20);
    NoteManager nm = NoteManager.getInstance();
    SpannableString span = nm.buildImageSpan(picture.getPath(), 400);
    // The span text is a numbered tag followed by a newline, and that number maps back to the
    // picture's path.
    assertEquals("<pic>1</pic>\n", span.toString());
    assertEquals(picture.getPath(), nm.findIconPath("1"));

    // Besides the full tag from span, the text holds a stray closing tag and a second tag with the
    // same number. Both full tags become image spans. Stripping removes them, along with the
    // newline after the first, but keeps the stray one.
    String content = "a " + span + "</pic> b <pic>1</pic>";
    assertEquals(2, nm.buildContentSpan(content).getSpans(0, content.length(), ImageSpan.class).length);
    assertEquals("a </pic> b ", nm.stripImageTags(content));
  }

  @Test
  public void aLargePictureIsDecodedSmallerAndShownAtTheWidthInItsShape() throws Exception {
    File picture = picture("big.png", 800, 400);
    NoteManager nm = NoteManager.getInstance();
    // For an 800 by 400 picture at width 300, the bitmap is decoded 200 wide and its bounds are
    // 300 by 150, keeping the 2:1 shape.
    SpannableString span = nm.buildImageSpan(picture.getPath(), 300);
    BitmapDrawable inserted = (BitmapDrawable) span.getSpans(0, span.length(), ImageSpan.class)[0].getDrawable();
    assertEquals(200, inserted.getBitmap().getWidth());
    assertEquals(new Rect(0, 0, 300, 150), inserted.getBounds());

    // Rebuilding from the tag text alone decodes the same 200-wide bitmap.
    SpannableString shown = nm.buildContentSpan(span.toString());
    assertEquals(200, ((BitmapDrawable) shown.getSpans(0, shown.length(), ImageSpan.class)[0].getDrawable()).getBitmap().getWidth());
  }

  /** Writes a blank picture of that size to the app's files. */
  static File picture(String name, int width, int height) throws Exception {
    File picture = new File(MainApp.getAppContext().getFilesDir(), name);
    try (FileOutputStream out = new FileOutputStream(picture)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return picture;
  }

  static KeyboardNotes note(String content, long time) {
    // Builds the note in memory only; each test saves it through NoteManager itself.
    KeyboardNotes note = new KeyboardNotes();
    note.setContent(content);
    note.setTime(time);
    return note;
  }
}
