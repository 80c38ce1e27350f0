package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** A dictionary of the catalogue as stored in the database, with the path of its download. */
public class DictionaryInfo {
  String id;
  String name;
  int categoryId;
  int extra;
  String md5;
  /** The server's versions, as JSON. */
  String versions;
  String localPath;
  private transient Payload deserialized;

  /** The parsed versions, or null when there are none. */
  public static class Payload {
    final List<ResourceDescriptor> versions;

    Payload(List<ResourceDescriptor> versions) {
      this.versions = versions;
    }

    /** The newest version. */
    public ResourceDescriptor getPreferredVersion() {
      ResourceDescriptor preferred = null;
      for (ResourceDescriptor d : versions) {
        if (d != null && (preferred == null || d.getVersion() > preferred.getVersion())) {
          preferred = d;
        }
      }
      return preferred;
    }
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getCategoryId() {
    return categoryId;
  }

  public int getExtra() {
    return extra;
  }

  public String getMd5() {
    return md5;
  }

  public String getLocalPath() {
    return localPath;
  }

  public synchronized Payload getDeserialized() {
    if (deserialized == null && !TextUtils.isEmpty(versions)) {
      deserialized = new Payload(Arrays.asList(new Gson().fromJson(versions, ResourceDescriptor[].class)));
    }
    return deserialized;
  }

  public boolean isDownloaded() {
    return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
  }

  public void saveLocalPath(DbUtils db, String path) throws DbException {
    localPath = path;
    db.update(this, "localPath");
  }

  public void clearLocalPath(DbUtils db) throws DbException {
    localPath = null;
    db.update(this, "localPath");
  }

  /** The file and what was unpacked from it. */
  public void deleteFiles() {
    FileHelper.delete(new File(localPath));
    FileHelper.delete(new File(localPath + ".dir"));
  }

  /** Replaces the entry with the same id, or adds this one. */
  public void mergeInto(List<DictionaryInfo> list) {
    for (int i = 0; i < list.size(); i++) {
      if (id.equals(list.get(i).getId())) {
        list.set(i, this);
        return;
      }
    }
    list.add(this);
  }
}
