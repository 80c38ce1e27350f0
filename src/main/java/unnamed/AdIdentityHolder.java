/*
 * Lazily creates one shared holder on the first getInstance call; getId asks DeviceInfo for an id
 * on every call and keeps the latest value.
 */
package unnamed;

public class AdIdentityHolder {
    private static AdIdentityHolder adIdentity = null;
    private String androidId = null;
    private String cachedId = null;

    private AdIdentityHolder() {
    }

    public static AdIdentityHolder getInstance() {
        if (adIdentity == null) {
            adIdentity = new AdIdentityHolder();
        }
        return adIdentity;
    }

    public String getId() {
        cachedId = DeviceInfo.getId();
        return cachedId;
    }
}
