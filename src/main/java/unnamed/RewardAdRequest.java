/*
 * Holds the parameters of one reward ad request in final fields that only the constructor sets.
 * isIndexAllowed combines the enabled switch with an optional set of excluded indexes.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.List;
import java.util.Set;

public class RewardAdRequest {


    @Nullable
    public final String adUnitId;


    @NonNull
    public final Context context;

    @Nullable
    public final List<AdRequestOptions.AdapterInfo> adapterList;

    @NonNull
    public final RequestConfigs.RequestConfig requestConfig;


    @NonNull
    public final AdRequestOptions.DisplayOptions displayOptions;

    public final boolean skipCache;

    public final AdRequestOptions.LoadMode requestMode;
    public final boolean enabled;

    /**
     * Null means no index is excluded; the set is stored as passed, not copied.
     */
    private final Set<Integer> excludedIndexes;


    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public RewardAdRequest(@NonNull Context context, @Nullable String adUnitId, @NonNull RequestConfigs.RequestConfig requestConfig, @NonNull AdRequestOptions.DisplayOptions options, @Nullable List<AdRequestOptions.AdapterInfo> list, boolean skipCache, AdRequestOptions.LoadMode requestMode, boolean enabled, @Nullable Set<Integer> set) {
        this.requestConfig = requestConfig;
        this.context = context;
        this.adUnitId = adUnitId;
        this.displayOptions = options;
        this.adapterList = list;
        this.skipCache = skipCache;
        this.requestMode = requestMode;
        this.enabled = enabled;
        this.excludedIndexes = set;
    }

    /**
     * A disabled request rejects every index; otherwise an index passes unless it is in the
     * excluded set. For example, enabled with excludes {2} gives true for 1 and false for 2.
     */
    public boolean isIndexAllowed(int i) {
        return this.enabled && (this.excludedIndexes == null || !this.excludedIndexes.contains(i));
    }


}
