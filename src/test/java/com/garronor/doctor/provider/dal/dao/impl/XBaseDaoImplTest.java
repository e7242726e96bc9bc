/*
 * XBaseDaoImpl and three of its subclasses are checked on in-memory SQLite tables. The tests cover
 * how createOrUpdate merges rows by unique columns, how update and delete match by id while
 * leaving null fields unwritten, and that an update with no fields reports no row. setUp creates
 * three tables and initialises AppPreferences; the photo and properties tables are created inside
 * their tests.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.LastUpdate;
import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.dal.pojo.PatientFlag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * Rows are merged by their id, unique and unique-combo columns, on a real SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XBaseDaoImplTest {

    private SQLiteDatabase db;
    private ConnectionSource cs;

    @Before
    public void setUp() throws Exception {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        db = SQLiteDatabase.create(null);
        cs = new AndroidConnectionSource(db);
        TableUtils.createTable(cs, DoctorEducation.class);
        TableUtils.createTable(cs, PatientFlag.class);
        TableUtils.createTable(cs, LastUpdate.class);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void createOrUpdateMergesByUniqueComboAndUniqueColumns() throws Exception {
        PatientFlagDaoImpl flags = new PatientFlagDaoImpl(cs);
        // Trace: the first flag call creates the row for keys (7, 0, 1). updateRemark with the
        // same keys merges into it, so the row keeps flag 2048 and gains remark VIP. Keys (7, 3,
        // 1) make a second row with no remark.
        flags.updateFlag(7, 0, 1, 2048L);
        flags.updateRemark(7, 0, 1, "VIP");
        flags.updateFlag(7, 3, 1, 1L);
        assertEquals(2, flags.countOf());
        assertEquals("VIP", flags.queryPatientFlag(7, 0, 1).getRemark());
        assertEquals(2048L, flags.queryPatientFlag(7, 0, 1).getFlag()); // kept across the remark update
        assertNull(flags.queryPatientFlag(7, 3, 1).getRemark());

        LastUpdateDaoImpl lastUpdates = new LastUpdateDaoImpl(cs);
        // Both calls use the "Patient" key, so the second updates the first row to 200 rather than
        // adding one.
        lastUpdates.createOrUpdate("Patient", 100L);
        lastUpdates.createOrUpdate("Patient", 200L);
        assertEquals(1, lastUpdates.countOf());
        assertEquals(200L, lastUpdates.getPatientLastUpdate(1));

        // Two photos of one case are both kept.
        TableUtils.createTable(cs, PatientCasePhoto.class);
        PatientCasePhotoDaoImpl photos = new PatientCasePhotoDaoImpl(cs);
        // Both photos share case 3 and patient 9 but have different photo ids, so createOrUpdate
        // keeps two rows.
        for (long id = 1; id <= 2; id++) {
            PatientCasePhoto photo = new PatientCasePhoto();
            photo.setPhotoId(id);
            photo.setCaseId(3L);
            photo.setPatientId(9L);
            photos.createOrUpdate(photo);
        }
        assertEquals(2, photos.findPateintCasePhotosByScope(9, 0, 9, true, -1).size());
    }

    @Test
    public void updateKeepsColumnsTheDataLeavesNullAndDeleteMatchesTheKey() throws Exception {
        // The generic DAO is built directly for DoctorEducation, with no subclass.
        XBaseDaoImpl<DoctorEducation, Long> dao = new XBaseDaoImpl<>(cs, DoctorEducation.class);
        DoctorEducation education = new DoctorEducation();
        education.setId(5L);
        education.setSchool("Union");
        education.setMajor("Surgery");
        dao.createOrUpdate(education);
        DoctorEducation other = new DoctorEducation();
        other.setId(6L);
        dao.createOrUpdate(other);

        // Carries only id 5 and a new major. After the update, the null school is not written, so
        // "Union" stays.
        DoctorEducation renamed = new DoctorEducation();
        renamed.setId(5L);
        renamed.setMajor("Cardiology");
        assertEquals(1, dao.update(renamed));
        DoctorEducation stored = dao.queryForId(5L);
        assertEquals("Cardiology", stored.getMajor());
        assertEquals("Union", stored.getSchool());

        // Without an id, update and delete both report 0 and leave both rows as they were.
        DoctorEducation unsaved = new DoctorEducation(); // no id: matches no row
        unsaved.setMajor("Nursing");
        assertEquals(0, dao.update(unsaved));
        assertEquals(0, dao.delete(unsaved));
        assertEquals(2, dao.countOf());
        assertEquals("Cardiology", dao.queryForId(5L).getMajor());

        // Deleting by id 5 removes one row. clear() then reports the one row left, id 6.
        assertEquals(1, dao.delete(renamed));
        assertEquals(1, dao.countOf());
        assertEquals(1, dao.clear());
        assertEquals(0, dao.countOf());
    }

    @Test
    public void propertiesUpdateWithNoFieldsChangesNoRow() throws Exception {
        TableUtils.createTable(cs, PatientProperties.class);
        // The stored row has id 1 and value A+. The edited object has no id, and update gets an
        // empty field map, so it reports 0 rows and the stored value is unchanged.
        PatientPropertiesDaoImpl properties = new PatientPropertiesDaoImpl(cs);
        PatientProperties kept = new PatientProperties();
        kept.setId(1L);
        kept.setValue("A+");
        properties.createOrUpdate(kept);
        PatientProperties edited = new PatientProperties();
        edited.setValue("B-");
        assertEquals(0, properties.update(edited, new HashMap<String, Object>()));
        assertEquals("A+", properties.queryForId(1L).getValue());
    }
}
