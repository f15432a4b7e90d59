package app.ui;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmSchema;

public class RealmMigration implements io.realm.RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i("Realm_migrate", oldVersion + "-----" + newVersion);
        RealmSchema schema = realm.getSchema();
        // Steps run one after another, so an old schema is brought up step by step
        if (oldVersion == 0 && newVersion >= 1) {
            schema.get("CardDatabase")
                    .addField("tryUseDate", String.class);
            // Raising the version lets the next check run in the same call, so a version 0
            // database gets both fields in one migration.
            oldVersion++;
        }

        // This runs for databases opened at version 1, or just raised from 0 above.
        if (oldVersion == 1 && newVersion >= 2) {
            schema.get("CardDatabase")
                    .addField("cardUnlockTime", long.class);
        }
    }
}
