package app.card.core.main.util;

import io.realm.RealmConfiguration;

import app.ui.RealmMigration;

/**
 * The configurations of the card database (card groups) and the category database (cards).
 */
public class RealmManager {

    /**
     * Built eagerly, and every getter returns a new configuration on each call.
     */
    public static RealmManager instance = new RealmManager();

    public static RealmManager getInstance() {
        return instance;
    }

    public RealmConfiguration getCardConfig() {
        // Schema version 2 with RealmMigration; any change to the card schema needs a higher
        // version.
        return new RealmConfiguration("card.realm", 2, new RealmMigration());
    }

    public RealmConfiguration getCategoryConfig() {
        // Version 0 and no migration for the category database.
        return new RealmConfiguration("category.realm", 0, null);
    }
}
