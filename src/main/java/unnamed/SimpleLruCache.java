package unnamed;

import android.support.v4.util.LruCache;

/** An LruCache whose missing entries are made by createEntry. */
public abstract class SimpleLruCache<K, V> extends LruCache<K, V> {
    public SimpleLruCache(int maxSize) {
        super(maxSize);
    }

    protected abstract V createEntry(K key);

    @Override
    protected V create(K key) {
        return createEntry(key);
    }
}
