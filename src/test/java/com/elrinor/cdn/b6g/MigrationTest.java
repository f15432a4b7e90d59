/*
 * Tests that a card store written at schema version 0 or 1 is brought to version 2 when
 * MainActivity starts. The file is laid down as JSON text with a version, the old CardDatabase
 * fields and one row. After the start it must read version 2, list tryUseDate and cardUnlockTime,
 * and still hold the row.
 */
package com.elrinor.cdn.b6g;

import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;

import com.elrinor.cdn.b6g.bean.CardDatabase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.fragment.PositionFragmentAdapter;

public class MigrationTest extends AppTestBase {
    static void open(int version, String fields) throws Exception {
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "card.realm");
        Files.write(f.toPath(), ("{\"version\":" + version + ",\"schema\":{\"CardDatabase\":{" + fields
                + "}},\"data\":{\"" + CardDatabase.class.getName() + "\":[{\"groupTitle\":\"x\"}]}}").getBytes());
        startMain();
        String s = new String(Files.readAllBytes(f.toPath()));
        assertTrue(s.startsWith("{\"version\":2,") && s.contains("\"tryUseDate\":\"java.lang.String\"") && s.contains("\"cardUnlockTime\":\"long\"")
                && s.contains("\"groupTitle\":\"x\""));
    }

    @Test
    public void cardsStoredAtVersion0OpenAtVersion2() throws Exception {
        // Version 0 lists no CardDatabase fields.
        open(0, "");
    }

    @Test
    public void cardsStoredAtVersion1OpenAtVersion2() throws Exception {
        // Version 1 already lists tryUseDate as a String.
        open(1, "\"tryUseDate\":\"java.lang.String\"");
    }

    @Test
    public void positionFragmentAdapterGivesEachPageItsPosition() {
        // Each page the adapter returns must carry its own index as the "position" argument.
        PositionFragmentAdapter a = new PositionFragmentAdapter(startMain().getSupportFragmentManager(), 1,
                Arrays.asList(new Fragment(), new Fragment()));
        for (int i = 0; i < a.getCount(); i++) assertEquals(i, a.getItem(i).requireArguments().getInt("position"));
    }
}
