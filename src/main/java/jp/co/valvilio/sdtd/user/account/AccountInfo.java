package jp.co.valvilio.sdtd.user.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * An instance of this class holds info about a certain account.
 */
public class AccountInfo implements Comparable<AccountInfo> {
    /** The User-ID of the respective account. */
    private final String userId;

    /** A map containing the values */
    private final Map<String, String> infoFields;

    /** Time of last modification */
    private final long lastModified;

    public AccountInfo(@NonNull String userId, Map<String, String> infoFields) {
        // lastModified defaults to 0, so this entry sorts after any entry with a positive
        // timestamp.
        this(userId, infoFields, 0L);
    }

    public AccountInfo(@NonNull String userId, Map<String, String> infoFields, long lastModified) {
        this.userId = userId;
        // The map is copied, so later changes to the caller's map do not show here. A null map
        // becomes an empty map, so infoFields is never null.
        this.infoFields = (infoFields != null) ? new HashMap<>(infoFields) : Collections.<String, String> emptyMap();
        this.lastModified = lastModified;
    }

    /**
     * Returns the User-ID for the value.
     * @return The User-ID as String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Returns the map of info values.
     * @return A Map of String to String with (key, value) pairs
     */
    public Map<String, String> getValues() {
    	// This is a read-only view of the internal copy; writes through it throw
    	// UnsupportedOperationException.
    	return Collections.unmodifiableMap(infoFields);
    }

    /**
     * Returns the value of a certain key
     * @param key the key of the field to read
     * @param defValue an alternative default value
     * @return the value from the map or defValue if the value doesn't exist in the map
     */
    @Nullable
    public String getValue(@NonNull String key, @Nullable String defValue) {
    	String value = infoFields.get(key);
    	// A key that is missing, or that maps to a null value, both yield defValue.
    	return (value != null) ? value : defValue;
    }

    /**
     * Returns the timestamp when this info object was created or last updated.
     * @return the timestamp
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * Sorts instances of this class by their modification date (latest date first)
     */
    @Override
    public int compareTo(@NonNull AccountInfo another) {
        // The operands are swapped so that the newer time sorts first, e.g. 200 comes before 100.
        final int resultA = Long.valueOf(another.lastModified).compareTo(lastModified);
        if(resultA != 0) {
            return resultA;
        }

        final int resultB = userId.compareTo(another.userId);
        if(resultB != 0) {
            return resultB;
        }

        // On equal time and user, the fields decide: their entries in key order, by key and then by
        // value (null first), so the result is 0 only if the fields match, and it turns with the
        // sides.
        final Comparator<String> values = Comparator.nullsFirst(Comparator.<String>naturalOrder());
        final Iterator<Map.Entry<String, String>> others = new TreeMap<>(another.infoFields).entrySet().iterator();
        for (Map.Entry<String, String> entry : new TreeMap<>(infoFields).entrySet()) {
            if (!others.hasNext()) {
                return 1;
            }
            final Map.Entry<String, String> other = others.next();
            final int resultC = entry.getKey().equals(other.getKey())
                    ? values.compare(entry.getValue(), other.getValue())
                    : entry.getKey().compareTo(other.getKey());
            if (resultC != 0) {
                return resultC;
            }
        }
        return others.hasNext() ? -1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountInfo that = (AccountInfo) o;

        return !(lastModified != that.lastModified ||
                !userId.equals(that.userId) ||
                !infoFields.equals(that.infoFields));

    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals() checks, so equal objects get equal
        // hashes.
        int result = userId.hashCode();
        result = 31 * result + infoFields.hashCode();
        result = 31 * result + Long.valueOf(lastModified).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "userId=" + userId +
                ", infoFields=" + infoFields +
                ", lastModified=" + lastModified +
                '}';
    }
}
