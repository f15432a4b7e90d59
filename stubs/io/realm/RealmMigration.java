// Stand-in for Realm's RealmMigration: brings data stored at an older schema version up to date.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
