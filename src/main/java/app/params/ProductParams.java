/*
 * Collects parameters under short keys in a private map, some fixed and some looked up from an int
 * code through ParamKeys. Each setter returns the same instance so calls can be chained, and int
 * and double inputs are turned into strings so every stored value is a String. toPrefixedMap
 * returns a new map with the prefix joined to each key, and toString formats the stored map.
 */
package app.params;

import app.format.ObjectFormatter;
import format.ParamKeys;

import checks.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Product-related parameters.
 */
public class ProductParams {
    private Map params = new HashMap();

    /**
     * Adds a named parameter with the specified value.
     */
    private final void putParam(String name, String value) {
        // A repeated name overwrites the earlier value, including names produced from codes.
        Preconditions.checkNotNull(name, "Name should be non-null");
        params.put(name, value);
    }

    public ProductParams setBrand(String value) {
        putParam("br", value);
        return this;
    }

    public ProductParams setCategory(String value) {
        putParam("ca", value);
        return this;
    }

    public ProductParams setCurrency(String value) {
        putParam("cc", value);
        return this;
    }

    /**
     * Sets a parameter whose name is derived from the given code.
     */
    public ProductParams setByCode(int dimensionCode, String value) {
        // The key is whatever ParamKeys.keyForCode returns for this code, and it passes the same
        // null check as the fixed names.
        putParam(ParamKeys.keyForCode(dimensionCode), value);
        return this;
    }

    /**
     * Sets an int parameter whose name is derived from the given code.
     */
    public ProductParams setIntByCode(int metricCode, int value) {
        // The int is stored as its decimal text, e.g. 12 becomes "12".
        putParam(ParamKeys.intKeyForCode(metricCode), Integer.toString(value));
        return this;
    }

    public ProductParams setId(String value) {
        putParam("id", value);
        return this;
    }

    public ProductParams setName(String value) {
        putParam("nm", value);
        return this;
    }

    public ProductParams setPageSize(int value) {
        putParam("ps", Integer.toString(value));
        return this;
    }

    public ProductParams setPrice(double value) {
        // Double.toString keeps a decimal point even for whole numbers, e.g. 10.0 is stored as
        // "10.0" and 2.5 as "2.5".
        putParam("pr", Double.toString(value));
        return this;
    }

    public ProductParams setQuantity(int value) {
        putParam("qt", Integer.toString(value));
        return this;
    }

    public ProductParams setValue(String value) {
        putParam("va", value);
        return this;
    }

    /**
     * Returns the parameters as a new map whose keys carry the given prefix.
     */
    public final Map toPrefixedMap(String prefix) {
        Map paramMap = new HashMap();
        for (Map.Entry param : (Set<Map.Entry>) params.entrySet()) {
            // Example: prefix "pr1" with entries "id" and "qt" yields keys "pr1id" and "pr1qt",
            // with the values unchanged.
            paramMap.put(new StringBuilder(String.valueOf(prefix).length() + String.valueOf((String) param.getKey()).length()).append(prefix).append((String) param.getKey()).toString(), (String) param.getValue());
        }
        return paramMap;
    }

    @Override
    public String toString() {
        return ObjectFormatter.formatMap(params);
    }
}
