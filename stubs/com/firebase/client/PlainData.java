// Stand-in for the Firebase Realtime Database client: the stored form of the data. A node is a
// String, Long, Double or Boolean, or a TreeMap of child key to node in Firebase key order
// (integer-like keys numerically first, then the others as text). Objects are turned into maps
// of their public fields and back by Jackson.
package com.firebase.client;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PlainData {

    // public fields only; getters and setters are not looked at
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY)
            .setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = index(a);
            Integer ib = index(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private PlainData() {
    }

    static TreeMap<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    // the key as a 32-bit integer, or null when it is not written as one
    static Integer index(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long n = Long.parseLong(key);
        if (n < Integer.MIN_VALUE || n > Integer.MAX_VALUE) {
            return null;
        }
        return (int) n;
    }

    // A value given to setValue, as a fresh stored node; null for nothing to store (null, empty
    // list, empty map, object with no non-null field).
    static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = newMap();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toPlain(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Collection) {
            return listToPlain(new ArrayList<Object>((Collection<?>) value));
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
            return listToPlain(list);
        }
        // Only public fields become children; the real client's Jackson mapping also reads
        // getters.
        return toPlain(MAPPER.convertValue(value, Map.class));
    }

    // a list is kept as the children "0", "1", ...
    private static Object listToPlain(List<Object> list) {
        TreeMap<String, Object> map = newMap();
        for (int i = 0; i < list.size(); i++) {
            Object child = toPlain(list.get(i));
            if (child != null) {
                map.put(String.valueOf(i), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    // a copy that later writes to the tree do not reach
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> map = newMap();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            map.put((String) e.getKey(), copy(e.getValue()));
        }
        return map;
    }

    // What a reader gets: a copy where a map whose keys are the indexes of a list (as Firebase
    // reads them: integers from 0, the highest below twice their count) becomes that list, with
    // null where an index is missing.
    static Object forReading(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int highest = -1;
        boolean isList = !map.isEmpty();
        for (Object key : map.keySet()) {
            Integer i = index((String) key);
            if (i == null || i < 0) {
                isList = false;
                break;
            }
            highest = Math.max(highest, i);
        }
        if (isList && highest < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= highest; i++) {
                list.add(forReading(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> copy = newMap();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            copy.put((String) e.getKey(), forReading(e.getValue()));
        }
        return copy;
    }

    // a new instance of type from a stored node; missing fields keep their defaults
    static <T> T toObject(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        return MAPPER.convertValue(forReading(node), type);
    }
}
