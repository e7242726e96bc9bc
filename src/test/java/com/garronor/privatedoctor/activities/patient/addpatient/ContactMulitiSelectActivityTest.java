/*
 * Robolectric test of adding a patient from the phone book. A one-row contacts provider is
 * registered under ContactsContract.AUTHORITY, a local backend is started and logged into, and the
 * contact-selection screen is opened. The test then reports the contact permission as granted so
 * the screen loads the contact, checks it, and confirms. After the screen finishes, the string
 * that ChatTests.sync returns for this login must contain the contact's name and its number
 * reduced to 11 plain digits.
 */
package com.garronor.privatedoctor.activities.patient.addpatient;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static com.garronor.privatedoctor.activities.chats.ChatTests.sync;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.hippo.ui.util.PermissionChecker;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Adding patients from the phone book, as the add-patient screen opens it: the chosen contact becomes a patient. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ContactMulitiSelectActivityTest {

    /** The phone's contacts: one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as ready, so Robolectric can register it.
         */
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and returns the same one-row cursor
         * for every query.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // These columns carry the name, the number and the contact id the screen reads.
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1", "contact_id"});
            // The number carries a +86 prefix, spaces and dashes; the final assertion expects
            // these stripped down to 11 digits.
            cursor.addRow(new Object[]{"赵敏", "+86 137-0000-0661", 1L});
            return cursor;
        }
        /**
         * The remaining operations do nothing, so the screen can only read the one contact.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void addsTheChosenContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000661", "secret");
        // Registering under the contacts authority routes the screen's contact queries to the
        // provider above.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        ContactMulitiSelectActivity select = Robolectric.buildActivity(ContactMulitiSelectActivity.class,
                new Intent(app, ContactMulitiSelectActivity.class).putExtra("deptId", -1L)).setup().get();
        // Calls the permission callback directly with a granted result, which is what starts the
        // contact load here.
        select.onRequestPermissionsResult(PermissionChecker.REQUEST_CONTACT,
                new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits until the loaded contacts form exactly one group.
        await(() -> ((android.widget.ExpandableListView) select.findViewById(R.id.common_contact_select_lv)).getExpandableListAdapter().getGroupCount() == 1);

        // Checks the first contact of the first group.
        select.onChildItemClick(0, 0);
        select.findViewById(R.id.actionbar_common_contact_select_right_tv).performClick();
        // The action-bar button opens a confirmation dialog; its right button commits the add.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right_btn).performClick();
        // The screen finishes once the add completes, so finishing marks the point to read the
        // server's data.
        await(select::isFinishing);
        String patients = sync(login);
        // The synced text is also the failure message; the phone must appear as a JSON field with
        // the prefix and separators removed.
        assertTrue(patients, patients.contains("\"phone\":\"13700000661\"") && patients.contains("赵敏"));
    }
}
