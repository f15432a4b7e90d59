// Stand-in for Realm's DynamicRealm: the stored data seen through its schema, during a migration.
package io.realm;

public class DynamicRealm {
    public RealmSchema schema;

    public DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
