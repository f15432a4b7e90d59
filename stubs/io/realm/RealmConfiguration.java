// Stand-in for Realm's RealmConfiguration (its native part can't load in this host): the file
// name, the schema version and the migration of one database.
package io.realm;

public class RealmConfiguration {
    public String name;
    public long schemaVersion;
    public RealmMigration migration;

    public RealmConfiguration(String name, long schemaVersion, RealmMigration migration) {
        this.name = name;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }
}
