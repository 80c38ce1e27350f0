package unnamed;

import java.util.List;

/** A dictionary as the server sends it; stored as a DictionaryInfo. */
public class RemoteDictionary {
  String id;
  String name;
  int categoryId;
  int extra;
  String md5;
  List<ResourceDescriptor> versions;
}
