// Stand-in for Realm's RealmConfiguration (Realm is not served by the registries here): the file
// name, the schema version and the migration of one database.
package g.b;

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
