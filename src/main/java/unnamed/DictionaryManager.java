/*
 * Keeps the keyboard's catalogue of downloadable dictionaries, meaning category and dictionary
 * records, in memory, and manages downloading those dictionaries and holding the loaded dictionary
 * files. reload fills the in-memory lists from the database, pulls a fresh list from the remote
 * API when a refresh is due or forced, stores it in the database, reads it back, rebuilds the
 * category index and broadcasts ACTION_DICTIONARY_UPDATE. loadDictionaryAsync hands a dictionary
 * to DownloadCenter. The listener registered in init unpacks the file, saves its path, merges the
 * record and calls cacheDictionary, which builds a FileDictionary for the current locale. Language
 * broadcasts either load missing cached files or release and rebuild all of them. The lists, the
 * index and the cache entries are changed under the instance lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.rendalia.ime.MainApp;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Obtained through getInstance as an application component. init(Context) must run before anything
 * that uses context, such as getDictionaryPath or the broadcasts.
 */
public class DictionaryManager implements AppComponent {

    static final Logger logger = LoggerFactory.getLogger("DictionaryMgr");
    /**
     * UPDATE is sent at the end of a successful reload, REMOVED after removeDictionary, and the
     * DOWNLOAD_* actions are sent from the download listener set up in init.
     */
    public static final String ACTION_DICTIONARY_UPDATE = "com.rendalia.latin.ime.tap.DICTIONARY_UPDATE";
    public static final String ACTION_DICTIONARY_REMOVED = "com.rendalia.latin.ime.tap.DICTIONARY_REMOVED";
    public static final String ACTION_DICTIONARY_STATE_CHANGED = "com.rendalia.latin.ime.tap.DICTIONARY_STATE_CHANGED";
    public static final String ACTION_DICTIONARY_DOWNLOAD_START = "com.rendalia.latin.ime.tap.ACTION_DICTIONARY_DOWNLOAD_START";
    public static final String ACTION_DICTIONARY_DOWNLOAD_PROGRESS = "com.rendalia.latin.ime.tap.ACTION_DICTIONARY_DOWNLOAD_PROGRESS";
    public static final String ACTION_DICTIONARY_DOWNLOAD_SUCCESS = "com.rendalia.latin.ime.tap.ACTION_DICTIONARY_DOWNLOAD_SUCCESS";
    public static final String ACTION_DICTIONARY_DOWNLOAD_FAILED = "com.rendalia.latin.ime.tap.ACTION_DICTIONARY_DOWNLOAD_FAILED";
    public static final String ACTION_DICTIONARY_CHANGED = "com.rendalia.latin.ime.tap.DICTIONARY_CHANGED";
    /**
     * The same value is used when registering the download listener and when starting downloads in
     * loadDictionaryAsync.
     */
    public static final int DOWNLOAD_TYPE_DICTIONARY = 3;
    Context context;
    /**
     * Passed to every BroadcastHelper.send call made here.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the category id parsed as an int. rebuildIndex replaces the whole map, and the
     * getter returns this map itself rather than a copy.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, List<DictionaryInfo>> dictionariesByCategory = new HashMap<>();
    /**
     * Filled by rebuildIndex with every dictionary whose extra code carries the FEATURED flag,
     * whatever its category.
     */
    List<DictionaryInfo> featuredDictionaries = new ArrayList<>();
    //map语言Id和dictionary文件
    final ConcurrentHashMap<String, Pair<String, DictionaryResource>> cacheEntries = new ConcurrentHashMap<>();
    /**
     * Flat list of the resources held in cacheEntries, whose values pair a dictionary MD5 with its
     * loaded resource under the key from getDictionaryKey. updateCachedResources rebuilds this
     * list, and getCachedResources hands it out directly.
     */
    private final CopyOnWriteArrayList<DictionaryResource> cachedResources = new CopyOnWriteArrayList<>();
    /**
     * Runs the file lookups queued by cacheDictionary, so they do not block the download callback.
     */
    final SerialExecutor serialExecutor = new SerialExecutor("DictionaryMgr", 0, 1);

    /**
     * Both actions only queue work on the app scheduler, because finding and opening dictionary
     * files is file I/O and must not run inside onReceive.
     */
    final BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A null intent leaves the action empty so neither branch runs. A null action from
            // getAction is also safe, because equals is called on the literal.
            String action = "";
            if (intent != null) {
                action = intent.getAction();
            }
            if ("com.rendalia.latin.ime.tap.LANGUAGE_INITED".equals(action)) {
                // On initialisation the existing cache entries are kept, and only dictionaries
                // that are missing or whose MD5 changed are loaded.
                MainApp.getInstance().getScheduler().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadCachedDictionaries();
                    }
                });
            }

            // After a language change every entry is released and rebuilt, because the MD5 check
            // alone would keep files chosen for the old locale.
            if ("com.rendalia.latin.ime.tap.LANGUAGE_CHANGED".equals(action)) {
                MainApp.getInstance().getScheduler().execute(new Runnable() {
                    @Override
                    public void run() {
                        reloadDictionaries();
                    }
                });
            }
        }
    };

    /**
     * Sets the context, registers the language receiver, schedules the repeated refresh and
     * registers the dictionary download listener.
     */
    @Override
    public void init(Context ctx) {
        // Assigned first because the receiver registration and the listener callbacks use it.
        this.context = ctx;

        //监听语言改变或者初始化
        DeviceInfo.registerReceiver(this.context, this.languageReceiver,
                ReceiverHelper.buildFilter(null, "com.rendalia.latin.ime.tap.LANGUAGE_INITED",
                        "com.rendalia.latin.ime.tap.LANGUAGE_CHANGED"));

        // Each run does a non-forced reload, so the remote list is fetched only when RefreshPolicy
        // reports a refresh is due. Otherwise the lists are reloaded from the database.
        MainApp.getInstance().getScheduler().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //刷新
                periodicRefresh();
                // Load data
                reload(false);
            }
        }, 0L, 21600000L);

        //监听下载
        DownloadCenter.getInstance().registerListener(DOWNLOAD_TYPE_DICTIONARY, new DownloadCenter.Listener() {

            //开始下载
            @Override
            public void onStart(DownloadCenter.Task dl) {
                // For data that is not a DictionaryInfo, the stats call receives an empty id.
                BroadcastHelper.send(context, mainHandler,
                        ResourceDataHelper.createExtras(null, dl.data), ACTION_DICTIONARY_DOWNLOAD_START);
                Stats.DictionaryDownload.onStart(dl.data instanceof DictionaryInfo ? ((DictionaryInfo) dl.data).getId() : "");
            }

            //下载中
            @Override
            public void onProgress(DownloadCenter.Task dl, long downloaded) {
                BroadcastHelper.send(context, mainHandler,
                        ResourceDataHelper.createProgressExtras(null, dl.data, downloaded, dl.totalSize),
                        ACTION_DICTIONARY_DOWNLOAD_PROGRESS);
            }

            //下载完成
            @Override
            public boolean onDownloaded(DownloadCenter.Task dl) {
                Stats.DictionaryDownload.onComplete(dl.data instanceof DictionaryInfo ? ((DictionaryInfo) dl.data).getId() : "");
                // Returning false here makes the download fail, either because unpacking failed or
                // because the path could not be saved. For an archive at ".../en.zip" the contents
                // go to ".../en.zip.dir", which is where findDictionaryFile looks later.
                File wPath = new File(dl.path);
                // An archive is unpacked next to itself into "<path>.dir"
                if (FileHelper.isArchive(wPath) && !FileHelper.extract(wPath, new File(dl.path + ".dir"))) {
                    return false;
                }
                // Reached for plain files, and for archives only after they were unpacked
                // successfully.
                return persistDictionary(dl);
            }

            // False when the path cannot be saved, which turns the download into a failure.
            boolean persistDictionary(DownloadCenter.Task dl) {
                // Any exception while storing the path is printed and reported as failure. Data
                // that is not a DictionaryInfo counts as success without storing anything.
                try {
                    if (dl.data instanceof DictionaryInfo) {
                        ((DictionaryInfo) dl.data).saveLocalPath(DatabaseManager.getInstance().getDbUtils(), dl.path);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            public void onSuccess(DownloadCenter.Task dl) {
                try {
                    if (dl.data instanceof DictionaryInfo) {
                        DictionaryInfo dict = (DictionaryInfo) dl.data;

                        // Merging under the manager's lock keeps it from racing with
                        // setDictionaries and rebuildIndex, which replace or read the same list.
                        synchronized (DictionaryManager.this) {
                            dict.mergeInto(dictionaries);
                        }

                        // Runs after the merge, so the cache builds its file from the record that
                        // now holds the local path.
                        cacheDictionary(dict);
                        ApiClient.getInstance().reportStatus(ResourceStatus.DOWNLOADED, dict.getId());
                        BroadcastHelper.send(context, mainHandler,
                                ResourceDataHelper.createExtras(null, dl.data), ACTION_DICTIONARY_DOWNLOAD_SUCCESS);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            //下载失败
            @Override
            public void onFailed(DownloadCenter.Task dl, boolean canRetry, String message) {
                // The canRetry flag goes both into the broadcast extras and into the stats call.
                BroadcastHelper.send(context, mainHandler,
                        ResourceDataHelper.createFailureExtras(null, dl.data, canRetry, message),
                        ACTION_DICTIONARY_DOWNLOAD_FAILED);

                Stats.DictionaryDownload.onFail(dl.data instanceof DictionaryInfo ? ((DictionaryInfo) dl.data).getId() : "", canRetry);
            }

        });
    }

    @Override
    public String getName() {
        return "DictionaryMgr";
    }

    public static DictionaryManager getInstance() {
        return MainApp.getInstance().getComponent(DictionaryManager.class);
    }

    void periodicRefresh() {
        // Do nothing
    }

    List<DictionaryCategory> categories = new ArrayList<>();

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    public synchronized List<DictionaryCategory> getCategories() {
        return CollectionHelper.copy(categories);
    }

    /**
     * A null result, such as a failed database load, keeps the previous list instead of clearing
     * it.
     */
    private synchronized void setCategories(List<DictionaryCategory> data) {
        if (data != null) {
            categories = data;
        }
    }

    /**
     * Returns a copy. Later merges and reloads do not show up in a list already handed out.
     */
    public synchronized List<DictionaryInfo> getDictionaries() {
        return CollectionHelper.copy(dictionaries);
    }

    /**
     * Returns the live map. rebuildIndex installs a new map rather than changing this one, so a
     * caller keeps the index as it was at the time of the call.
     */
    public synchronized Map<Integer, List<DictionaryInfo>> getDictionariesByCategory() {
        return dictionariesByCategory;
    }

    List<DictionaryInfo> dictionaries = new ArrayList<>();

    /**
     * A null argument is ignored, as in setCategories.
     */
    private synchronized void setDictionaries(List<DictionaryInfo> data) {
        if (data != null) {
            dictionaries = data;
        }
    }

    /**
     * 根据语言ID获得词库存入数据库key
     */
    public static String getDictionaryKey(String locale) {
        // The same key is used for DownloadCenter entries and cacheEntries. For example, "en"
        // gives "dictionary_en". Callers here pass dictionary ids.
        return "dictionary_" + locale;
    }

    /**
     * 根据语言ID获得词库版本号
     */
    public static long getDictionaryVersion(final String locale) {
        return DownloadCenter.getInstance().getVersion(getDictionaryKey(locale));
    }

    public static boolean hasDictionary(final String locale) {
        // Any DownloadCenter state other than -1 counts as having the dictionary.
        return DownloadCenter.getInstance().getState(getDictionaryKey(locale)) != -1;
    }

    public String getDictionaryPath(final String locale) {
        // Joins the app-private "dictionaries" directory with the argument. For example, a file
        // name "en.zip" becomes "<dir>/en.zip".
        return context.getDir("dictionaries", Context.MODE_PRIVATE).getAbsolutePath()
                + "/" + locale;
    }

    private boolean isInDictionaryDir(String path) {
        try {
            // Both paths are made canonical, so ".." segments and symbolic links are resolved
            // before they are compared.
            File base = context.getDir("dictionaries", Context.MODE_PRIVATE).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            // Adding the separator rejects the base directory itself and sibling folders whose
            // names only begin with the same text. An I/O error while resolving also gives false.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Returns true once the download has been handed to DownloadCenter, not when it has finished.
     * It returns false when the id is unknown, the record has no deserialized data or no preferred
     * version, or the target falls outside the dictionary directory.
     */
    public synchronized boolean loadDictionaryAsync(String id, DownloadCenter.Listener listener) {
        // Check
        DictionaryInfo d = CollectionHelper.<DictionaryInfo, String>find(
                dictionaries, id, new CollectionHelper.KeyGetter<DictionaryInfo, String>() {
                    @Override
                    public String getKey(DictionaryInfo data) {
                        return data != null ? data.getId() : null;
                    }
                }
        );
        // getDeserialized is checked before getPreferredVersion is called on it.
        if (d == null || d.getDeserialized() == null) {
            return false;
        }
        // Locate a proper file
        ResourceDescriptor preferredVersion =
                d.getDeserialized().getPreferredVersion();
        if (preferredVersion == null) {
            return false;
        }
        String targetPath = getDictionaryPath(preferredVersion.getFileName());
        // The file name comes from the dictionary record, so a name such as "../x" that would
        // leave the directory stops the download here.
        if (!isInDictionaryDir(targetPath)) {
            return false;
        }
        // The given listener is passed with the task, in addition to the type-wide listener
        // registered in init.
        DownloadCenter.getInstance().download(
                getDictionaryKey(id), DOWNLOAD_TYPE_DICTIONARY,
                targetPath, preferredVersion, d, listener
        );
        return true;
    }

    /**
     * The same as loadDictionaryAsync with no extra listener.
     */
    public synchronized boolean loadDictionary(String id) {
        return loadDictionaryAsync(id, null);
    }

    public synchronized boolean deleteCachedDictionary(String id) {
        // Only drops the DownloadCenter entry for the key. It does not touch the stored local path
        // or cacheEntries.
        return DownloadCenter.getInstance().remove(getDictionaryKey(id));
    }

    public synchronized boolean removeDictionary(String id) {
        // Check
        DictionaryInfo d = CollectionHelper.<DictionaryInfo, String>find(
                dictionaries, id, new CollectionHelper.KeyGetter<DictionaryInfo, String>() {
                    @Override
                    public String getKey(DictionaryInfo data) {
                        return data != null ? data.getId() : null;
                    }
                }
        );
        // Only a dictionary known to the list and having a stored local path can be removed.
        if (d == null || StringUtils.isEmpty(d.getLocalPath())) {
            return false;
        }
        // Delete
        try {
            // If deleting throws, the path is not cleared and the resource is not evicted, so
            // nothing is broadcast and false is returned.
            d.deleteFiles();
            // Files are deleted before the path is cleared, so a failed delete leaves the record
            // still pointing at the remaining files.
            d.clearLocalPath(DatabaseManager.getInstance().getDbUtils());
            // Refresh
            evictDictionary(d);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        BroadcastHelper.send(context, mainHandler,
                ResourceDataHelper.createExtras(null, d), ACTION_DICTIONARY_REMOVED);

        return true;
    }

    /**
     * The live list is returned. Its contents are replaced whenever the cache is updated.
     */
    public CopyOnWriteArrayList<DictionaryResource> getCachedResources() {
        return cachedResources;
    }

    //刷新数据
    public void reload(boolean force) {
        // Not synchronized as a whole. Each setter and rebuildIndex takes the lock on its own, so
        // readers can see new categories with the old dictionaries between the calls.
        final DbUtils dbu = DatabaseManager.getInstance().getDbUtils();

        // Load from database
        if (CollectionHelper.size(categories) <= 0) {
            // The first call loads from the database only when a list is empty, so callers have
            // data before any network request.
            setCategories(ResourceDataHelper.loadAll(dbu, DictionaryCategory.class));
        }

        // A NumberFormatException from rebuildIndex here, caused by a non-numeric category id, is
        // not caught and leaves reload.
        if (CollectionHelper.size(dictionaries) <= 0) {
            setDictionaries(ResourceDataHelper.loadAll(dbu, DictionaryInfo.class));
            rebuildIndex();
        }

        // Refresh if needed
        try {
            // A forced call fetches the list even when RefreshPolicy says no refresh is due.
            if (RefreshPolicy.getInstance().isRefreshDue() || force) {
                DictionaryListRequest req = new DictionaryListRequest(
                        ApiUtils.buildRequestInfo(),
                        null
                );
                DictionaryListResponse resp = ApiClient.getInstance().fetchDictionaries(req);

                // A non-success result returns before the second database load. In that case no
                // update is broadcast and markRefreshed is not called, so the next run tries
                // again.
                if (ApiUtils.getResultCode(resp) != ResultCode.SUCCESS.getCode()) {
                    return;
                }
                Stats.DictionaryList.onUpdated();
                // Save categories
                if (resp.getCategories() != null) {
                    // Remote entries are synced against what the database holds now. A null
                    // category or dictionary list in the response leaves that table as it is.
                    ResourceDataHelper.syncAll(
                            dbu, resp.getCategories(), ResourceDataHelper.loadAll(dbu, DictionaryCategory.class),
                            RemoteCategory.class, DictionaryCategory.class
                    );
                }
                // Save dictionaries
                if (resp.getDictionaries() != null) {
                    ResourceDataHelper.syncAll(
                            dbu, resp.getDictionaries(), ResourceDataHelper.loadAll(dbu, DictionaryInfo.class),
                            RemoteDictionary.class, DictionaryInfo.class
                    );
                }
                // Only reached after a successful response, so the refresh timer restarts only
                // when data was fetched.
                RefreshPolicy.getInstance().markRefreshed();

            }


            // Load from database
            setCategories(ResourceDataHelper.loadAll(dbu, DictionaryCategory.class));
            // Read back from the database, so memory matches what syncAll stored rather than the
            // raw response.
            setDictionaries(ResourceDataHelper.loadAll(dbu, DictionaryInfo.class));
            rebuildIndex();

            // Sent with no extras. Receivers are expected to re-read the getters.
            BroadcastHelper.send(context, mainHandler, null,
                    ACTION_DICTIONARY_UPDATE);
        } catch (Exception ex) {
            // Any failure after the first load, including the network call, is printed. The
            // in-memory state stays as it was before the failure, and no broadcast is sent.
            ex.printStackTrace();
        }
    }

    /**
     * Builds both structures in local variables and assigns the fields at the end, so an exception
     * partway through leaves the previous index untouched.
     */
    @SuppressLint("UseSparseArrays")
    synchronized void rebuildIndex() {
        Map<Integer, List<DictionaryInfo>> dictionariesByCategory = new HashMap<>();
        List<DictionaryInfo> featuredDictionaries = new ArrayList<>();

        // If either list is empty, both index structures are replaced with empty ones.
        if (CollectionHelper.size(categories) > 0 && CollectionHelper.size(dictionaries) > 0) {
            // Initialize
            for (DictionaryCategory c : categories) {
                // Categories are created first, so each category gets an entry even when it has no
                // dictionaries.
                if (c != null) {
                    dictionariesByCategory.put(
                            Integer.parseInt(c.getId()), new ArrayList<DictionaryInfo>()
                    );
                }
            }
            // Build index
            for (DictionaryInfo d : dictionaries) {
                if (d != null) {

                    if (ApiUtils.hasCodeFlag(d.getExtra(), CodeFlags.FEATURED)) {
                        featuredDictionaries.add(d);
                    }

                    // A dictionary whose category id has no entry is left out of the map, though
                    // it can still be featured.
                    List<DictionaryInfo> subList = dictionariesByCategory
                            .get(d.getCategoryId());
                    if (subList != null) {
                        subList.add(d);
                    }
                }
            }
        }

        // Just assign
        this.dictionariesByCategory = dictionariesByCategory;
        this.featuredDictionaries = featuredDictionaries;
    } // End rebuildIndex()

    /**
     * Called only while holding the manager's lock, so the list is rebuilt from a cacheEntries
     * state that no other locked change is altering at the same time.
     */
    synchronized void updateCachedResources() {
        cachedResources.clear();
        cachedResources.addAll(
                CollectionHelper.map(cacheEntries.values(),
                        new CollectionHelper.Mapper<Pair<String, DictionaryResource>, DictionaryResource>() {
                            @Override
                            public DictionaryResource apply(Pair<String, DictionaryResource> data) {
                                return data.second;
                            }

                        }
                )
        );
    }

    /**
     * True only for a directory with at least two entries, one of which ends in ".header". For
     * example, {"a.header", "a.dict"} gives true, and {"a.header"} alone gives false.
     */
    public static boolean hasHeaderFile(File f) {
        if (f == null || !f.isDirectory()) {
            return false;
        }

        File[] files = f.listFiles();
        if (files == null || files.length < 2) {
            return false;
        }

        for (File ff : files) {
            if (ff == null || ff.getName() == null) {
                continue;
            }
            if (ff.getName().endsWith(".header")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when nothing matches or the found dictionary is not valid. The caller owns the
     * result and must release it.
     */
    public static FileDictionary findDictionaryFile(
            String path, Locale locale
    ) {
        FileDictionary r = null;
        File d = new File(path);
        // A file that is not an archive is used whole, from offset 0 to its full length.
        if (!FileHelper.isArchive(d)) {
            // Single cell dictionary
            r = new FileDictionary(
                    d.getAbsolutePath(), 0L, d.length(), false, locale, "cell"
            );
        } else {
            // Multi-cell dictionary
            d = new File(path + ".dir");
            // An unpacked directory with a header file is passed to FileDictionary as the
            // directory path itself.
            if (hasHeaderFile(d)) {
                // Single header dictionary
                r = new FileDictionary(
                        d.getAbsolutePath(), 0L, d.length(), false, locale,
                        "cell"
                );
            } else {
                // Try cells
                File[] f = null;
                // ex. zh_CN (Locale.toString())
                f = FileHelper.listMatching(
                        d, locale.toString() + ".dict"
                );
                // The lookup tries patterns in order and takes the first entry returned. For
                // Locale zh_CN it tries "zh_CN.dict", then "zh.dict", then "zh_CN", then "zh".
                if (f != null && f.length > 0) {
                    r = new FileDictionary(
                            f[0].getAbsolutePath(), 0L, f[0].length(), false,
                            locale, "cell"
                    );
                } else {
                    f = FileHelper.listMatching(
                            d, locale.getLanguage() + ".dict"
                    );
                    if (f != null && f.length > 0) {
                        r = new FileDictionary(
                                f[0].getAbsolutePath(), 0L, f[0].length(),
                                false, locale, "cell"
                        );
                    } else {
                        f = FileHelper.listMatching(
                                d, "" + locale.toString()
                        );
                        if (f != null && f.length > 0) {
                            r = new FileDictionary(
                                    f[0].getAbsolutePath(), 0L, f[0].length(),
                                    false, locale, "cell"
                            );
                        } else {
                            f = FileHelper.listMatching(d, "" + locale.getLanguage());
                            if (f != null && f.length > 0) {
                                r = new FileDictionary(
                                        f[0].getAbsolutePath(), 0L,
                                        f[0].length(), false, locale, "cell"
                                );
                            }
                        }
                    }
                }
            }
        } // End if()
        // An invalid dictionary is released before returning null, so its resources are not left
        // held.
        if (r != null && !r.isValid()) {
            ResourceUtils.release(r);
            r = null;
        }
        return r;
    } // End findDictionaryFile()

    /**
     * Walks a copy of the list, so dictionaries merged meanwhile are picked up by the next call or
     * by cacheDictionary.
     */
    void loadCachedDictionaries() {
        List<DictionaryInfo> dl = getDictionaries();
        // Enumerate the dictionaries
        if (CollectionHelper.size(dl) > 0) {
            for (DictionaryInfo d : dl) {
                if (d == null) {
                    continue;
                }
                try {
                    if (d.isDownloaded()) {
                        // Dictionary is exist
                        String key = getDictionaryKey(d.getId());
                        Pair<String, DictionaryResource> v = cacheEntries.get(key);
                        // Entries whose MD5 matches the record are kept as they are. A locale
                        // change alone does not reload them, which is why reloadDictionaries
                        // clears everything first.
                        if (v != null && StringUtils.equals(v.first, d.getMd5())) {
                            // Dictionary does not change
                            continue;
                        }
                        // Update cached dictionary
                        FileDictionary md = findDictionaryFile(
                                d.getLocalPath(), getCurrentLocale()
                        );
                        if (md != null) {
                            synchronized (this) {
                                v = cacheEntries.get(key);
                                if (v != null) {
                                    ResourceUtils.release(v.second);
                                }
                                cacheEntries.put(
                                        key, new Pair<String, DictionaryResource>(
                                                d.getMd5(), md
                                        )
                                );
                            }
                        }
                    } // End if()
                } catch (Exception ex1) {
                    // An error on one dictionary is printed and the loop moves on to the rest.
                    ex1.printStackTrace();
                }
            } // End for()
            // Update cached resources
            updateCachedResources();
        } // End if()
    }

    /**
     * Entries are released and cleared under the lock so that a concurrent cacheDictionary task
     * cannot put an entry in between. The reload then runs outside it.
     */
    void reloadDictionaries() {
        synchronized (this) {
            // Clear residual
            Collection<Pair<String, DictionaryResource>> v = cacheEntries.values();
            for (Pair<String, DictionaryResource> e : v) {
                if (e == null || e.second == null) {
                    continue;
                }
                ResourceUtils.release(e.second);
            }
            cacheEntries.clear();
        }
        // Reload
        loadCachedDictionaries();
    }

    /**
     * The queued task releases the entry it finds when it stores the new one, which may be newer
     * than the one seen now. If the dictionary is not downloaded or its MD5 is unchanged, nothing is
     * queued.
     */
    synchronized void cacheDictionary(final DictionaryInfo dictionary) {
        // Null or not-yet-downloaded dictionaries are ignored.
        if (dictionary == null || !dictionary.isDownloaded()) {
            return;
        }
        // Update cached dictionary
        final String key = getDictionaryKey(dictionary.getId());
        final Pair<String, DictionaryResource> v = cacheEntries.get(key);
        if (v != null && StringUtils.equals(v.first, dictionary.getMd5())) {
            // Dictionary does not change
            return;
        }
        // The file lookup runs later on the serial executor, outside the caller's lock. The
        // released and stored entries are handled under the lock inside the task.
        serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDictionary md = findDictionaryFile(
                            dictionary.getLocalPath(), getCurrentLocale()
                    );
                    if (md != null) {
                        synchronized (DictionaryManager.this) {
                            Pair<String, DictionaryResource> old = cacheEntries.get(key);
                            if (old != null) {
                                ResourceUtils.release(old.second);
                            }
                            cacheEntries.put(
                                    key, new Pair<String, DictionaryResource>(
                                            dictionary.getMd5(), md
                                    )
                            );
                            // The flat list is refreshed in the same locked block, so it matches
                            // cacheEntries after each store.
                            updateCachedResources();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The argument must not be null, because its id is read first. The resource is released and
     * the list rebuilt only when an entry existed.
     */
    synchronized void evictDictionary(DictionaryInfo dictionary) {
        String key = getDictionaryKey(dictionary.getId());
        Pair<String, DictionaryResource> v = cacheEntries.get(key);
        if (v != null) {
            cacheEntries.remove(key);
            ResourceUtils.release(v.second);
            // Update cached resources
            updateCachedResources();
        }
    }

    /**
     * Falls back to Locale.getDefault when the current language's locale is empty or cannot be
     * parsed, or when getting the current language throws.
     */
    Locale getCurrentLocale() {
        Locale locale = null;
        try {
            locale = parseLocale(LanguageManager.getInstance().getCurrentLanguage().getLocale());
            if (locale == null) {
                locale = Locale.getDefault();
            }
        } catch (Exception ex) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Splits into at most three parts. "en" gives language "en"; "zh_CN" gives language "zh" and
     * country "CN"; "a_b_c_d" keeps "c_d" as the variant. A null or empty string returns null.
     */
    private static Locale parseLocale(String localeString) {
        Locale locale = null;
        if (!TextUtils.isEmpty(localeString)) {
            String[] parts = localeString.split("_", 3);
            if (parts.length == 1) {
                locale = new Locale(parts[0]);
            } else if (parts.length == 2) {
                locale = new Locale(parts[0], parts[1]);
            } else if (parts.length == 3) {
                locale = new Locale(parts[0], parts[1], parts[2]);
            }
        }

        return locale;
    }
}
