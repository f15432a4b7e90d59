// Stand-in for Realm's RealmSchema and RealmObjectSchema: the fields, by class, of stored data.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    public Map<String, Map<String, String>> classes = new LinkedHashMap<>();

    public ObjectSchema get(String className) {
        Map<String, String> fields = classes.get(className);
        return fields == null ? null : new ObjectSchema(fields);
    }

    public static class ObjectSchema {
        public Map<String, String> fields;

        public ObjectSchema(Map<String, String> fields) {
            this.fields = fields;
        }

        public ObjectSchema addField(String name, Class<?> type) {
            // An existing field is silently overwritten here; Realm throws when the field name
            // already exists.
            fields.put(name, type.getName());
            return this;
        }
    }
}
