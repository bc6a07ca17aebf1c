/*
 * Collects parameters under short fixed keys in a private map through setters that each return the
 * same instance, so calls can be chained. toPrefixedMap copies every entry into a new map with the
 * prefix joined to the front of each key, and toString renders the stored map through
 * ObjectFormatter.
 */
package app.params;

import app.format.ObjectFormatter;

import checks.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Creative-related parameters.
 */
public class CreativeParams {
    private Map params = new HashMap();

    /**
     * Adds a named parameter with the specified value.
     */
    private final void putParam(String name, String value) {
        // The map holds one value per name, so setting the same name twice keeps only the later
        // value; values themselves may be null.
        Preconditions.checkNotNull(name, "Name should be non-null");
        params.put(name, value);
    }

    public CreativeParams setCreative(String value) {
        putParam("cr", value);
        return this;
    }

    public CreativeParams setId(String value) {
        putParam("id", value);
        return this;
    }

    public CreativeParams setName(String value) {
        putParam("nm", value);
        return this;
    }

    public CreativeParams setPageSize(String value) {
        putParam("ps", value);
        return this;
    }


    /**
     * Returns the parameters as a new map whose keys carry the given prefix.
     */
    public final Map toPrefixedMap(String prefix) {
        Map paramMap = new HashMap();
        for (Map.Entry param : (Set<Map.Entry>) params.entrySet()) {
            // The builder is sized to prefix plus key length, and the key goes after the prefix,
            // e.g. prefix "c1" with key "nm" gives "c1nm".
            paramMap.put(new StringBuilder(String.valueOf(prefix).length() + String.valueOf((String) param.getKey()).length()).append(prefix).append((String) param.getKey()).toString(), (String) param.getValue());
        }
        return paramMap;
    }


    @Override
    public String toString() {
        return ObjectFormatter.formatMap(params);
    }

}
