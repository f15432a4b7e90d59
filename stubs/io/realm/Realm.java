// Stand-in for Realm's Realm (its native part can't load in this host): keeps the objects of
// one configuration in memory and, on each commit, in a JSON file of the app's files folder with
// the schema version and the fields of each class. Data stored at a lower version is migrated when
// it is opened.
package io.realm;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    public static Map<String, Realm> open = new HashMap<>();
    public static Gson gson = new Gson();
    public File file;
    public long version;
    public RealmSchema schema = new RealmSchema();
    public Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();

    /** One instance a file. */
    public static synchronized Realm getInstance(RealmConfiguration config) {
        // The instance stays cached in open for the whole process and nothing ever closes it;
        // Realm instead counts instances per thread and expects each one to be closed.
        File file = new File(Utils.getApp().getFilesDir(), config.name);
        Realm realm = open.get(file.getPath());
        if (realm == null) {
            realm = new Realm(file, config);
            open.put(file.getPath(), realm);
        }
        return realm;
    }

    public Realm(File file, RealmConfiguration config) {
        this.file = file;
        this.version = config.schemaVersion;
        if (!file.exists()) return;
        try {
            JsonObject stored = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            schema.classes = gson.fromJson(stored.get("schema"), new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() {
            }.getType());
            for (Map.Entry<String, JsonElement> table : stored.getAsJsonObject("data").entrySet()) {
                Class<?> type = Class.forName(table.getKey());
                List<Object> rows = new ArrayList<>();
                for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(gson.fromJson(row, type));
                tables.put(type, rows);
            }
            long storedVersion = stored.get("version").getAsLong();
            // A stored version higher than the configured one opens without complaint here,
            // whereas Realm throws when the given schema version is lower than the file's.
            if (storedVersion < version) {
                config.migration.migrate(new DynamicRealm(schema), storedVersion, version);
                commitTransaction();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot open " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>((List<E>) tables.getOrDefault(type, Collections.emptyList()));
    }

    /**
     * Nothing checks that a transaction is open, so createObject works outside one and a nested
     * begin does not throw; Realm throws in both cases.
     */
    public void beginTransaction() {
        // Changes are made on the objects themselves and written out by the commit.
    }

    public <E> E createObject(Class<E> type) {
        try {
            E object = type.newInstance();
            if (!schema.classes.containsKey(type.getSimpleName())) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) fields.put(field.getName(), field.getType().getName());
                }
                schema.classes.put(type.getSimpleName(), fields);
            }
            tables.computeIfAbsent(type, t -> new ArrayList<>()).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Writes the data to the file. */
    public void commitTransaction() {
        JsonObject stored = new JsonObject();
        stored.addProperty("version", version);
        stored.add("schema", gson.toJsonTree(schema.classes));
        JsonObject data = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            data.add(table.getKey().getName(), gson.toJsonTree(table.getValue()));
        }
        stored.add("data", data);
        try {
            Files.write(file.toPath(), stored.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
