/*
 * Keeps a newest-first in-memory list of note rows from an xUtils DbUtils database. Every
 * successful save, update or delete reloads the list on the app task executor and broadcasts
 * ACTION_NOTE_UPDATE through a main-looper handler. Note text embeds pictures as
 * "<pic>iconId</pic>" tags: buildImageSpan stores the image path as an icon row and emits a tag
 * for its id, and buildContentSpan resolves tags back to paths and overlays ImageSpans. init must
 * run before any other method because it supplies context and dbUtils.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.rendalia.ime.MainApp;
import com.rendalia.ime.latin.model.KeyboardNotes;
import com.rendalia.ime.latin.model.KeyboardNotesIcons;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoteManager implements AppComponent {

    private static final Logger LOG = LoggerFactory.getLogger("NoteMgr");
    private DbUtils dbUtils;
    private Context context;
    /**
     * Replaced as a whole by loadNotes on the worker thread; volatile makes the new list visible
     * to readers on other threads. getNotes hands out this same list, not a copy.
     */
    private volatile List<KeyboardNotes> notes = new ArrayList<>();

    public static final String KEY_ID = "id";
    public static final String KEY_STATE = "state";
    public static final String ACTION_NOTE_UPDATE = "com.rendalia.latin.ime.tap.NOTE_UPDATE";

    /**
     * Bound to the main looper and passed to BroadcastHelper.send with each reload notice.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public static NoteManager getInstance() {
        return MainApp.getInstance().getComponent(NoteManager.class);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        this.dbUtils = DatabaseManager.getInstance().getDbUtils();
        loadNotes();
    }

    private void loadNotes() {
        // Posted with a 0 ms delay, so the query and sort never run on the caller's thread.
        MainApp.getInstance().getTaskExecutor().post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<KeyboardNotes> found = dbUtils.findAll(KeyboardNotes.class);
                    // null until the first note makes the table
                    found = found != null ? found : new ArrayList<KeyboardNotes>();
                    // newest notes first, sorted before readers see the list
                    Collections.sort(found, new Comparator() {

                        @Override
                        public int compare(Object obj, Object obj1) {
                            return compareNotes((KeyboardNotes) obj, (KeyboardNotes) obj1);
                        }

                        public int compareNotes(KeyboardNotes note, KeyboardNotes note1) {
                            // Arguments are reversed to get descending time; e.g. notes with times
                            // 5 and 9 sort as 9, 5.
                            return Long.compare(note1.getTime(), note.getTime());
                        }

                    });
                    notes = found;
                    // Sent only after the new list is assigned, so receivers that call getNotes
                    // see the reloaded data.
                    BroadcastHelper.send(context, handler, null, ACTION_NOTE_UPDATE);
                } catch (Exception e) {
                    // On failure the previous list stays in place and no broadcast is sent.
                    e.printStackTrace();
                }
            }
        }, 0L);
    }

    public KeyboardNotes getNote(int id) {
        return CollectionHelper.find(notes, id, new CollectionHelper.KeyGetter<KeyboardNotes, Integer>() {
            @Override
            public Integer getKey(KeyboardNotes note) {
                return note.getId();
            }
        });
    }

    public List<KeyboardNotes> getNotes() {
        return notes;
    }

    /**
     * Carries only the state extra; a screen opened this way has no note id, so getNoteId returns
     * -1 there.
     */
    public Intent createIntent(int state, Class<?> callClass) {
        Intent intent = new Intent(context, callClass);
        intent.putExtra(KEY_STATE, state);
        return intent;
    }

    public Intent createIntent(int id, int state, Class<?> callClass) {
        Intent intent = new Intent(context, callClass);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_STATE, state);
        return intent;
    }

    public int getState(Intent intent) {
        // Defaults to 1 both for a null intent and for a missing extra.
        return intent != null ? intent.getIntExtra(KEY_STATE, 1) : 1;
    }

    public int getNoteId(Intent intent) {
        // Returns -1 when the id extra is absent; unlike getState, the intent must be non-null.
        return intent.getIntExtra(KEY_ID, -1);
    }

    public void saveNote(KeyboardNotes note) {
        try {
            dbUtils.save(note);
            // Reloads only when the save did not throw; the same holds in deleteNote and
            // updateNote.
            loadNotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SpannableString buildImageSpan(String imagePath, int screenWidth) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, and the sample size is then the height
        // divided by 100, with a minimum of 1. For example, a 450 px tall image gives 4 and
        // decodes at roughly a quarter scale, while an 80 px image gives 0, which becomes 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int scaleSize = (int) (options.outHeight / 100f);
        scaleSize = (scaleSize > 0) ? scaleSize : 1;
        options.inSampleSize = scaleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        Drawable drawable = new BitmapDrawable(bitmap);


        // Stretches the image to screenWidth and keeps its aspect ratio; e.g. 200×100 at width
        // 1080 gets height 540. An intrinsic width of 0 falls back to a square.
        drawable.setBounds(0, 0, screenWidth,
                drawable.getIntrinsicWidth() == 0 ?
                        screenWidth : (int) (screenWidth / (float) drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()));


        // The path is saved as an icon row and then looked up again to get its id, so the tag
        // reads "<pic>id</pic>\n". findIconId returns the first row with that path, or -1 if the
        // lookup fails. The span covers the whole tag text, including the newline.
        KeyboardNotesIcons notesIcons = new KeyboardNotesIcons();
        notesIcons.setPath(imagePath);
        NoteManager.getInstance().saveIcon(notesIcons);
        StringBuffer sb = new StringBuffer();
        sb.append(NoteManager.TAG_IMAGE_PRE)
                .append(NoteManager.getInstance().findIconId(imagePath))
                .append(NoteManager.TAG_IMAGE_SUB)
                .append("\n");
        SpannableString stringSpan = new SpannableString(sb.toString());
        stringSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stringSpan;

    }

    /**
     * For "a<pic>7</pic>b", preIndex is 1, subIndex is 7 and iconId is "7". If icon 7 has a path,
     * the span covers indices 1 to 13; if it has none, the tag text stays visible.
     */
    public SpannableString buildContentSpan(String content) {
        LOG.debug("buildContentSpan start");
        SpannableString contentSpan = new SpannableString(content);
        int start = 0;
        while (start < content.length()) {
            int preIndex = content.indexOf(TAG_IMAGE_PRE, start);
            // A missing opening tag gives -1, and indexOf with a negative start searches from 0.
            // The -1 check on preIndex is what stops the loop in that case.
            int subIndex = content.indexOf(TAG_IMAGE_SUB, preIndex);
            if (preIndex == -1 || subIndex == -1) {
                break;
            }
            LOG.debug("preIndex : " + preIndex + ", subIndex : " + subIndex);
            String iconId = content.substring(preIndex + TAG_IMAGE_PRE.length(), subIndex);
            String path = findIconPath(iconId);
            LOG.debug("iconId : " + iconId + ", iconPath : " + path);
            if (!StringUtils.isEmpty(path)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                int scaleSize = (int)(options.outHeight / 100f);
                scaleSize = (scaleSize > 0) ? scaleSize : 1;
                options.inSampleSize = scaleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                Drawable drawable = new BitmapDrawable(bitmap);
                // Scales the image to the full screen width, keeping the aspect ratio from the
                // down-sampled drawable.
                float scale = ScreenUtil.getScreenWidth(MainApp.getAppContext()) / (float)drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, ScreenUtil.getScreenWidth(MainApp.getAppContext()), (int)(scale * drawable.getIntrinsicHeight()));
                contentSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), preIndex, subIndex + TAG_IMAGE_SUB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Continues after the closing tag whether or not an image was found, so each tag is
            // visited once.
            start = subIndex + TAG_IMAGE_SUB.length();
            LOG.debug("contentSpan : " + contentSpan);
        }
        return contentSpan;
    }

    public String stripImageTags(String content) {
        if(StringUtils.isEmpty(content)) {
            return "";
        }

        // The first pass removes tags followed by the newline that buildImageSpan appends, and the
        // second pass removes tags without one. ".+" is greedy and stops at line breaks, so with
        // two tags on one line everything from the first "<pic>" to the last "</pic>" on that line
        // is removed, including text in between.
        String noteContent = content.replaceAll("<pic>.+</pic>\n", "");
        noteContent = noteContent.replaceAll("<pic>.+</pic>", "");
        return noteContent;

    }

    public void saveIcon(KeyboardNotesIcons icon) {
        try {
            dbUtils.save(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int findIconId(String iconPath) {
        // Stays -1 when the query or reading the row throws.
        int id = -1;
        try {
            KeyboardNotesIcons icon = dbUtils.findFirst(Selector.from(KeyboardNotesIcons.class).where("path", "=", iconPath));
            id = icon.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public String findIconPath(String iconId) {
        // Stays "" when the query or reading the row throws; buildContentSpan treats "" as no
        // image.
        String path = "";
        try {
            KeyboardNotesIcons icon = dbUtils.findFirst(Selector.from(KeyboardNotesIcons.class).where("id", "=", iconId));
            path = icon.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public void deleteNote(KeyboardNotes note) {
        try {
            dbUtils.delete(note);
            loadNotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNote(KeyboardNotes note) {
        try {
            // Writes only the updateAt, content and time columns; other columns in the stored row
            // are left as they were.
            dbUtils.update(note, "updateAt", "content", "time");
            loadNotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "NoteMgr";
    }

    /**
     * Shared tag delimiters for building, parsing and stripping picture markers.
     */
    public static final String TAG_IMAGE_PRE = "<pic>";
    public static final String TAG_IMAGE_SUB = "</pic>";
}
