/*
 * Opens a DatabaseHelper on a named file at the current schema version and walks every DaoAlias,
 * checking that each resolves to a DAO whose table exists. An alias added without its table or DAO
 * fails here, with the alias name as the assertion message. AppPreferences is initialised before
 * the helper is built, and tearDown closes the shared instance.
 */
package com.garronor.doctor.provider.dal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
    }

    @Test
    public void opensWithTheTableOfEveryDaoAlias() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        DatabaseHelper.setInstance(new DatabaseHelper(app, "dal-test.db", DatabaseFactory.DATABASE_CURRENT_VERSION), true);
        for (DaoAlias alias : DaoAlias.values()) {
            XDao<?, ?> dao = DatabaseHelper.getXDao(alias);
            assertNotNull(alias.name(), dao);
            assertTrue(alias.name(), dao.isTableExists());
        }
    }
}
