package unnamed;

/** A dictionary category as the server sends it. */
public class RemoteCategory {
  String id;
  String name;
}
