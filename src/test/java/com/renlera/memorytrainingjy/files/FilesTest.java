/*
 * Tests how FileBase and FilePractice are stored: through JSON and back, through a Parcel and
 * back, with missing or null JSON keys, and by clone. Every round trip is checked with the same
 * sample, a poker file holding one card whose card-only fields must survive.
 */
package com.renlera.memorytrainingjy.files;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * The child card alone carries pukeValue, pukeColor and sortFlag, so each round trip must
     * rebuild the children as FilePractice and not as plain FileBase.
     */
    private static FilePractice practice() {
        FilePractice file = new FilePractice();
        file.fileType = FileBase.TYPE_PUKE;
        file.fileId = "1700000000000";
        file.createTime = 1700000000000L;
        file.latitude = 31.2;
        file.fileName = "红心";
        file.imgPath = "/sdcard/a.jpg";
        FilePractice card = new FilePractice();
        card.fileId = "6A";
        card.fileName = "红心A";
        card.pukeValue = "A";
        card.pukeColor = "6";
        card.sortFlag = "17";
        file.subFileList.add(card);
        return file;
    }

    /**
     * Only the first child is compared, and only its card fields; a delta of 0 demands that
     * latitude comes back exactly.
     */
    private static void assertSamePractice(FilePractice expected, FilePractice actual) {
        assertEquals(expected.fileType, actual.fileType);
        assertEquals(expected.fileId, actual.fileId);
        assertEquals(expected.createTime, actual.createTime);
        assertEquals(expected.latitude, actual.latitude, 0);
        assertEquals(expected.fileName, actual.fileName);
        assertEquals(expected.imgPath, actual.imgPath);
        FilePractice card = (FilePractice) actual.subFileList.get(0);
        assertEquals("红心A", card.fileName);
        assertEquals("A", card.pukeValue);
        assertEquals("6", card.pukeColor);
        assertEquals("17", card.sortFlag);
    }

    @Test
    public void practiceRoundTripsThroughJsonKeepingCardFieldsOfItsChildren() throws Exception {
        FilePractice file = practice();
        // Rebuilding the object from its own text makes the reader work on freshly parsed JSON
        // rather than on the tree the writer built.
        JSONObject json = new JSONObject(file.toJsonObject().toString());
        assertSamePractice(file, FilePractice.toFilePracticeFromJson(json));
        // The same JSON read through the base reader still yields children with their names.
        FileBase base = FileBase.toFileBaseFromJson(json);
        assertEquals("红心A", base.subFileList.get(0).fileName);
        assertEquals(1, base.version);
    }

    @Test
    public void practiceRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        practice().writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or createFromParcel would start reading at its
        // end.
        parcel.setDataPosition(0);
        FilePractice back = FilePractice.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertSamePractice(practice(), back);
        // The outer file never set sortFlag, so it comes back as an empty string, while the
        // child's "17" is checked in assertSamePractice.
        assertEquals("", back.sortFlag);
    }

    @Test
    public void missingOrNullKeysKeepDefaultsAndAWrongTypeFails() throws Exception {
        // NAME is null and TYPE is missing, so fileName stays "" and fileType stays TYPE_TAG,
        // while ID is still read.
        FileBase file = FileBase.toFileBaseFromJson(new JSONObject("{\"NAME\":null,\"ID\":\"9\"}"));
        assertEquals("", file.fileName);
        assertEquals("9", file.fileId);
        assertEquals(FileBase.TYPE_TAG, file.fileType);
        try {
            // A TYPE that is not a number has to throw JSONException; reaching fail() means it was
            // accepted.
            FileBase.toFileBaseFromJson(new JSONObject("{\"TYPE\":\"卡片\"}"));
            fail();
        } catch (org.json.JSONException expected) {
        }
    }

    @Test
    public void cloneCopiesChildrenApart() {
        FilePractice file = practice();
        FileBase copy = file.clone();
        // Renaming the copy's child must leave the original's child unchanged, so clone gives the
        // copy children of its own.
        copy.subFileList.get(0).fileName = "改";
        assertEquals("红心A", file.subFileList.get(0).fileName);
        assertEquals(file.fileId, copy.fileId);
    }
}
