package unnamed;

import com.rendalia.ime.MainApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Downloads a language's dictionary by its id in the dictionary catalogue. The download waits on
 * the scheduler behind the catalogue's first load, so a push that starts the app finds the id.
 */
public class LanguageDownloadManager {
  private static final Logger LOG = LoggerFactory.getLogger("LanguageDownloadManager");
  private static final LanguageDownloadManager INSTANCE = new LanguageDownloadManager();

  public static LanguageDownloadManager getInstance() {
    return INSTANCE;
  }

  public void startDownload(final boolean push, final String id) {
    final DictionaryManager dictionaries = DictionaryManager.getInstance();
    MainApp.getInstance().getScheduler().execute(new Runnable() {
      @Override
      public void run() {
        boolean started = dictionaries.loadDictionary(id);
        LOG.debug("startDownload " + id + " push:" + push + " started:" + started);
      }
    });
  }
}
