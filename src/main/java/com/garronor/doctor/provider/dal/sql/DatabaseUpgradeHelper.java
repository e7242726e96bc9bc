/*
 * Brings an existing local SQLite schema up to date during an app upgrade and, for one target
 * version, copies user data out of an older database file into the current DAOs. upgrade compares
 * the old schema version against ascending thresholds. For each threshold the old version is
 * below, it runs a batch of ALTER, DROP or DELETE statements held in the private constants at the
 * bottom. A nested helper adds one doctor column before those batches run. create acts only when
 * handed version 30, where it reads quick replies and do-not-disturb replies for the logged-in
 * user from privdoc.db and writes them through DAOs fetched from DatabaseHelper.
 */
package com.garronor.doctor.provider.dal.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoNotDisturbReplyDao;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.landelin.hippo.utils.log.Logger;

/**
 * <p/>
 * 更新数据库表结构
 */
public class DatabaseUpgradeHelper implements UpgradeSql {

    /**
     * Log tag shared by every log call in this class, including the statements run for the nested
     * helper through the outer alterTable.
     */
    public static final String TAG = "DatabaseUpgradeHelper";

    /**
     * Used only to open the older privdoc.db file during the data migration; the schema methods
     * work on the db argument they are given.
     */
    private final Context context;
    /**
     * Holds no state of its own, so one instance per helper is enough; upgrade calls it before any
     * of the outer threshold blocks.
     */
    private DoctorUpgrade doctorUpgrade = new DoctorUpgrade();

    /**
     * The context is stored as given and is not read until create triggers the migration.
     */
    public DatabaseUpgradeHelper(Context context) {
        this.context = context;
    }

    /**
     * Ignores db and acts only when newVersion is exactly 30; any other value, including the -1
     * passed from upgrade, returns without doing anything.
     */
    @Override
    public void create(SQLiteDatabase db, int newVersion) {

        if (30 == newVersion) {
            try {
                // Anything thrown outside the migration's inner try blocks, such as failures while
                // getting the login user or opening the old database, is caught here and logged as
                // a warning, so create always returns normally.
                dataTransferForV2_1_3();
            }catch (Exception e){
                Logger.w(TAG, e);
            }
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion) {

        // Passing -1 does not match create's check for 30, so this call runs no data transfer.
        if (oldVersion < 25) {
            create(db, -1);
        }

        // Runs first, so for oldVersion below 27 the doctor table gains noDisturbMsg before the
        // column additions below.
        doctorUpgrade.upgrade(db, oldVersion);

        // Each threshold is a separate if, not else-if, so an old version below several thresholds
        // runs every matching block in ascending order. For example, oldVersion 300 skips the
        // blocks for 50 through 261 and runs those for 338, 440, 454, 510, 640 and 650. oldVersion
        // 650 or higher runs none of them.
        if(oldVersion < 50){
            alterTable(db, ALTER_DOCTOR_ADD_AUTH_CERTIFY);
            alterTable(db, ALTER_DOCTOR_ADD_ENABLED);
        }

        // Gives each of the five message tables a status column with default 0, so existing
        // message rows read as status 0.
        if(oldVersion < 128){
            alterTable(db, ALTER_PATIENT_MESSAGE_ADD_STATUS);
            alterTable(db, ALTER_FRIEND_MESSAGE_ADD_STATUS);
            alterTable(db, ALTER_DEPT_MESSAGE_ADD_STATUS);
            alterTable(db, ALTER_SUPPORT_MESSAGE_ADD_STATUS);
            alterTable(db, ALTER_GROUP_MESSAGE_ADD_STATUS);
        }

        // Adds sessionKey to doctor with a null default.
        if(oldVersion < 180){
            alterTable(db, ALTER_DOCTOR_ADD_SESSION_KEY);
        }

        // The three chat session tables each gain sendStatus and sender. group_chat gains
        // member_count, and DepartmentInfo gains a column as written in
        // ALTER_DEPT_INFO_ADD_HAS_REQUESTS.
        if(oldVersion < 200){
            alterTable(db, ALTER_PATIENT_CHAT_SESSION_ADD_SEND_STATUS);
            alterTable(db, ALTER_PATIENT_CHAT_SESSION_ADD_SENDER);
            alterTable(db, ALTER_FRIEND_CHAT_SESSION_ADD_SEND_STATUS);
            alterTable(db, ALTER_FRIEND_CHAT_SESSION_ADD_SENDER);
            alterTable(db, ALTER_DEPT_CHAT_SESSION_ADD_SEND_STATUS);
            alterTable(db, ALTER_DEPT_CHAT_SESSION_ADD_SENDER);
            alterTable(db, ALTER_GROUP_CHAT_ADD_MEMBER_COUNT);
            alterTable(db, ALTER_DEPT_INFO_ADD_HAS_REQUESTS);
        }

        if(oldVersion < 231) {
            alterTable(db, ALTER_GROUP_RELATION_ADD_DEPT_ID);
        }

        // Adds image and extra text columns to several tables, plus a created column with default
        // -1 to both patient tables.
        if(oldVersion < 242){
            alterTable(db, ALTER_DOCTOR_EDUCATION_ADD_DEGREE);
            alterTable(db, ALTER_TREATMENTBOOK_ADD_IMAGES);
            alterTable(db, ALTER_PATIENT_PROPERTY_ADD_IMAGES);
            alterTable(db, ALTER_DEPT_PATIENT_PROPERTY_ADD_IMAGES);
            alterTable(db, ALTER_PATIENT_MESSAGE_ADD_EXTRA);
            alterTable(db, ALTER_DEPT_MESSAGE_ADD_EXTRA);
            alterTable(db, ALTER_FRIEND_MESSAGE_ADD_EXTRA);
            alterTable(db, ALTER_GROUP_MESSAGE_ADD_EXTRA);
            alterTable(db, ALTER_SUPPORT_MESSAGE_ADD_EXTRA);
            alterTable(db, ALTER_PATIENT_ADD_CREATED);
            alterTable(db, ALTER_DEPT_PATIENT_ADD_CREATED);
        }

        // Adds diagnoses and bedNo to both patient tables, trialMessages to TrialService, and
        // info_show to Preference.
        if(oldVersion < 261){
            alterTable(db, ALTER_DEPT_PATIENT_ADD_DIAGNOOSES);
            alterTable(db, ALTER_DEPT_PATIENT_ADD_BEDNO);
            alterTable(db, ALTER_PATIENT_ADD_DIAGNOOSES);
            alterTable(db, ALTER_PATIENT_ADD_TRIALMESSAGE);
            alterTable(db, ALTER_PATIENT_ADD_BEDNO);
            alterTable(db, ALTER_PREFERENCE_ADD_PATIENTINFOSHOW);
        }

        // Adds content and plan_url to both schedule tables and two scheduling columns to
        // follow_up_template.
        if(oldVersion < 338){
            alterTable(db, ALTER_SCHEDULE_EVENT_ADD_CONTENT);
            alterTable(db, ALTER_SCHEDULE_EVENT_ADD_PLAN_URL);
            alterTable(db, ALTER_DEPT_SCHEDULE_EVENT_ADD_CONTENT);
            alterTable(db, ALTER_DEPT_SCHEDULE_EVENT_ADD_PLAN_URL);
            alterTable(db, ALTER_TEMPLATE_ADD_DATE_TYPE);
            alterTable(db, ALTER_TEMPLATE_ADD_IS_GAP_WITH_FIRST);
        }

        // The account columns are added to both the personal and the department settlement account
        // tables. The three chat session tables each gain local_unread_count.
        if(oldVersion < 440){
            alterTable(db, ALTER_BANNERINFO_ADD_IS_PROMOTION);

            alterTable(db, ALTER_SETTLEMENT_ACCOUNT_ADD_TYP);
            alterTable(db, ALTER_SETTLEMENT_ACCOUNT_ADD_PROVINCE);
            alterTable(db, ALTER_SETTLEMENT_ACCOUNT_ADD_CITY);

            alterTable(db, ALTER_DEPART_SETTLEMENT_ACCOUNT_ADD_TYP);
            alterTable(db, ALTER_DEPART_SETTLEMENT_ACCOUNT_ADD_PROVINCE);
            alterTable(db, ALTER_DEPART_SETTLEMENT_ACCOUNT_ADD_CITY);

            alterTable(db, ALTER_PATIENT_CHAT_SESSION_ADD_LOCAL_UNREAD_COUNT);
            alterTable(db, ALTER_DEPT_PATIENT_CHAT_SESSION_ADD_LOCAL_UNREAD_COUNT);
            alterTable(db, ALTER_FRIEND_CHAT_SESSION_ADD_LOCAL_UNREAD_COUNT);

            alterTable(db, ALTER_PREFERENCE_ADD_GROUP_CHAT_VERIFY);

            // Runs last in this block, after the column additions. Its deletes are grouped in
            // their own transaction, separate from the alterTable calls.
            deletePatientAbout(db);
        }

        if(oldVersion < 454){
            alterTable(db, ALTER_PATIENT_ADD_VIP_TYPE);
            alterTable(db, ALTER_DEPT_PATIENT_ADD_VIP_TYPE);
            // The drop goes through alterTable like the column additions, so an error, for example
            // when toolresult does not exist, is discarded and the block continues.
            alterTable(db, DROP_TOOLSRESULT_TABLE);
            alterTable(db, ALTER_DOCTOR_ADD_XRBIND);
            // Despite the generic constant names, these two statements add a vip_type int column
            // to patient_chat_session and depart_chat_session.
            alterTable(db, ALTER_PATIENT_CHAT_SESSION);
            alterTable(db, ALTER_DEPT_PATIENT_CHAT_SESSION);
            alterTable(db, ALTER_PREFERENCE_ADD_ALLOWVOICE);
        }

        // Adds trial service, settlement order count, pinning (top and top_updated) and remark
        // columns across patient, department, friend and trial service tables.
        if(oldVersion < 510){
            alterTable(db, ALTER_PATIENT_ADD_TRIAL_SERVICE_COUNT);
            alterTable(db, ALTER_DEPT_PATIENT_ADD_TRIAL_SERVICE_COUNT);
            alterTable(db, ALTER_TRIAL_SERVICE_ADD_IS_COUPON);
            alterTable(db, ALTER_FRIEND_DEALED_ADD_REQUEST_STATUS);
            alterTable(db, ALTER_SETTLEMENT_INFO_ADD_ORDER_COUNT);
            alterTable(db, ALTER_DEPT_SETTLEMENT_INFO_ADD_ORDER_COUNT);
            alterTable(db, ALTER_PATIENT_CHAT_SESSION_ADD_TOP);
            alterTable(db, ALTER_PATIENT_CHAT_SESSION_ADD_TOP_UPDATED);
            alterTable(db, ALTER_DEPT_PATIENT_CHAT_SESSION_ADD_TOP);
            alterTable(db, ALTER_DEPT_PATIENT_CHAT_SESSION_ADD_TOP_UPDATED);
            alterTable(db, ALTER_FRIEND_CHAT_SESSION_ADD_TOP);
            alterTable(db, ALTER_FRIEND_CHAT_SESSION_ADD_TOP_UPDATED);
            alterTable(db, ALTER_TRIAL_SERVICE_ADD_SERVICE_DETAIL);
            alterTable(db, ALTER_DOCTOR_FRIEND_ADD_REMARK);
            alterTable(db, ALTER_REQUEST_FRIEND_ADD_REMARK);
            alterTable(db, ALTER_GROUP_CHAT_ADD_FIRST_OPEN);
        }

        // Adds level and badge to doctor, doctor_contact, friend and doctorFriendDealed. It also
        // adds the membership flag to both patient tables and both patient session tables, and
        // collect to patient_education_resource.
        if(oldVersion < 640) {
            alterTable(db, ALTER_DOCTOR_ADD_LEVEL);
            alterTable(db, ALTER_DOCTOR_ADD_MYBADGE);

            alterTable(db, ALTER_DOCTOR_CONTACT_ADD_LEVEL);
            alterTable(db, ALTER_DOCTOR_CONTACT_ADD_MYBADGE);
            alterTable(db, ALTER_FRIEND_ADD_LEVEL);
            alterTable(db, ALTER_FRIEND_ADD_MYBADGE);
            alterTable(db, ALTER_REQUEST_FRIEND_ADD_LEVEL);
            alterTable(db, ALTER_REQUEST_FRIEND_ADD_MYBADGE);

            alterTable(db, ALTER_PATIENT_ADD_MEMBER_SHIP);
            alterTable(db, ALTER_DEPT_PATIENT_ADD_MEMBER_SHIP);
            alterTable(db, ALTER_PATIENT_SESSION_ADD_MEMBER_SHIP);
            alterTable(db, ALTER_DEPT_PATIENT_SESSION_ADD_MEMBER_SHIP);

            alterTable(db, ALTER_DOCUMENT);
        }

        // Completes the membership columns for the two request patient tables, which the 640 block
        // does not touch.
        if(oldVersion < 650) {
            alterTable(db, ALTER_REQUEST_PATIENT_ADD_MEMBER_SHIP);
            alterTable(db, ALTER_REQUEST_DEPT_PATIENT_ADD_MEMBER_SHIP);
        }
    }

    /**
     * Removes patients, and their chat sessions, whose approved column equals the bound value, in
     * both the personal and the department tables.
     */
    private static void deletePatientAbout(SQLiteDatabase db){
        try {
            // All four deletes share one transaction, so they take effect together or not at all.
            db.beginTransaction();
            // Sessions are deleted before patients because the subquery looks up patientId in
            // Patient and DepartmentPatient rows with the same approved value. If the patient rows
            // were removed first, the subquery would return nothing and the matching sessions
            // would remain.
            db.execSQL(DELETE_PATIENT_CHAT_SESSION, new Object[]{4});
            db.execSQL(DELETE_DEPT_PATIENT_CHAT_SESSION, new Object[]{4});
            db.execSQL(DELETE_PATIENT_BY_IGNORE, new Object[]{4});
            db.execSQL(DELETE_DEPT_PATIENT_BY_IGNORE, new Object[]{4});

            // Reached only when all four statements succeed. If any throws, the exception is
            // ignored, this line is skipped, and endTransaction rolls all four deletes back.
            db.setTransactionSuccessful();
        }catch (Exception ignored){

        }finally {
            // Always ends the transaction it began, whether it commits or rolls back, so the
            // database is not left inside an open transaction.
            db.endTransaction();
        }
    }

    /**
     * 执行sql语句
     */
    private static void alterTable(SQLiteDatabase db, String sql) {
        // Generic executor for any single statement, not only ALTER; upgrade also passes a DROP
        // through it. An exception, such as SQLite rejecting a duplicate column name, is discarded
        // without logging, and the caller continues with its next statement.
        try {
            db.execSQL(sql);
            // Logged after execSQL returns, so only statements that succeeded appear in the debug
            // log.
            Logger.d(TAG, "sql: " + sql);
        } catch (Exception e) {
        }
    }


    /**
     * 当前版本用户数据迁移
     */
    private void dataTransferForV2_1_3() throws Exception{

        // One cursor variable serves both queries; the first is closed in its finally block before
        // the second query replaces it.
        Cursor cursor = null;
        // Requires a logged-in user when create runs. The id is bound as text, so an id of 1024
        // becomes the parameter "1024".
        long loginUserId = ApplicationManager.getLoginUser().getLoginId();
        // Opens privdoc.db through DatabaseHelper with version 28. The handle is shared by both
        // queries and closed only in the second finally block.
        SQLiteDatabase db = new DatabaseHelper(context
                , "privdoc.db"
                , 28)
                .getReadableDatabase();


        //query quick reply.ab_content->abbr,content, update_date ,create_date, doctor_id->loginUserId.
        try {
            // Selects only rows whose doctor_id matches the logged-in user. Columns are then read
            // by name through getColumnIndex, so their order in the old table does not matter.
            cursor = db.rawQuery("select * from fast_reply where doctor_id = ?", new String[]{loginUserId + ""});
            if (null != cursor) {

                // The target DAO is fetched only when the query returned a cursor, and before any
                // row is read.
                QuickReplyDao quickReplyDao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);

                while (cursor.moveToNext()) {
                    QuickReply quickReply = new QuickReply();
                    // Maps old column names onto the current model: ab_content becomes abbr,
                    // doctor_id becomes loginId, and content and both timestamps keep their
                    // meaning.
                    quickReply.setAbbr(cursor.getString(cursor.getColumnIndex("ab_content")));
                    quickReply.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    quickReply.setUpdateDate(cursor.getLong(cursor.getColumnIndex("update_date")));
                    quickReply.setCreateDate(cursor.getLong(cursor.getColumnIndex("create_date")));
                    quickReply.setLoginId(cursor.getLong(cursor.getColumnIndex("doctor_id")));

                    Logger.i(TAG, "data transfer quickReply: " + quickReply);
                    // Each row is written as soon as it is read, with no transaction around the
                    // loop, so rows passed to createOrUpdate before a failure are not undone by
                    // this method.
                    quickReplyDao.createOrUpdate(quickReply);
                }
            }


        } catch (Exception e) {
            // A failure in the quick reply copy is logged and does not prevent the do-not-disturb
            // copy below from running.
            Logger.e(TAG, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }


        //query DoNotDisturbReply.
        try {
            // Same pattern as above, filtered on loginId in the old DoNotDisturbReply table.
            cursor = db.rawQuery("select * from DoNotDisturbReply where loginId = ?", new String[]{loginUserId + ""});
            if (null != cursor) {

                DoNotDisturbReplyDao doNotDisturbReplyDao = DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY);

                while (cursor.moveToNext()) {
                    DoNotDisturbReply doNotDisturbReply = new DoNotDisturbReply();
                    doNotDisturbReply.setLoginId(cursor.getLong(cursor.getColumnIndex("loginId")));
                    doNotDisturbReply.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                    // The old integer flag becomes a boolean: exactly 1 gives true and any other
                    // stored number gives false.
                    doNotDisturbReply.setSelected(1 == cursor.getInt(cursor.getColumnIndex("selected")));

                    Logger.i(TAG, "data transfer doNotDisturbReply: " + doNotDisturbReply);
                    doNotDisturbReplyDao.createOrUpdate(doNotDisturbReply);
                }
            }


        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            // Closing here rather than after the first block works because the first block catches
            // every exception, so control always reaches this finally and the old database is
            // released once.
            db.close();
        }

    }






    /**
     * Contributes one column change, noDisturbMsg on doctor, for old versions below 27. Its create
     * does nothing, and its upgrade reuses the outer static alterTable, so failures are discarded
     * the same way.
     */
    private static class DoctorUpgrade implements UpgradeSql {

        /**
         * Adds noDisturbMsg to doctor with no default, so existing doctor rows get null in that
         * column.
         */
        private static final String ALTER_DOCTOR_ADD_COLUMN_NO_DISTURB_MSG = "alter table doctor add column noDisturbMsg text";

        @Override
        public void create(SQLiteDatabase sqLiteDatabase, int newVersion) {

        }

        @Override
        public void upgrade(SQLiteDatabase db, int oldVersion) {
            if (oldVersion < 27) {
                alterTable(db, ALTER_DOCTOR_ADD_COLUMN_NO_DISTURB_MSG);
            }
        }


    }


    /**
     * Existing doctor rows receive auth_certify_status 0, and enable (below) receives 1.
     */
    private static final String ALTER_DOCTOR_ADD_AUTH_CERTIFY =
            "alter table doctor add column auth_certify_status int default 0";

    private static final String ALTER_DOCTOR_ADD_SESSION_KEY =
            "alter table doctor add column sessionKey text default null";

    private static final String ALTER_DOCTOR_ADD_ENABLED =
            "alter table doctor add column enable int default 1";

    /**
     * String.format fills the table and column names, giving "alter table doctor add column
     * xr_bind smallint default 0". The other formatted constants follow the same shape.
     */
    private static final String ALTER_DOCTOR_ADD_XRBIND =
            String.format("alter table %s add column %s smallint default 0", "doctor", "xr_bind");

    private static final String ALTER_DOCTOR_ADD_LEVEL =
            String.format("alter table %s add column %s long default 0", "doctor", "level");

    private static final String ALTER_DOCTOR_ADD_MYBADGE =
            String.format("alter table %s add column %s text default null", "doctor", "badge");

    /**
     * Added with default -1, unlike most columns here, which default to 0 or null.
     */
    private static final String ALTER_DOCTOR_EDUCATION_ADD_DEGREE =
            "alter table DoctorEducation add column degree int default -1";

    private static final String ALTER_TREATMENTBOOK_ADD_IMAGES =
            "alter table treatment_book add column book_images text default null";

    private static final String ALTER_PATIENT_PROPERTY_ADD_IMAGES =
            "alter table patient_property add column images text default null";

    private static final String ALTER_DEPT_PATIENT_PROPERTY_ADD_IMAGES =
            "alter table dept_patient_property add column images text default null";

    private static final String ALTER_PATIENT_ADD_CREATED =
            "alter table Patient add column created long default -1";

    private static final String ALTER_DEPT_PATIENT_ADD_CREATED =
            "alter table DepartmentPatient add column created long default -1";

    private static final String ALTER_DEPT_PATIENT_ADD_DIAGNOOSES =
            "alter table DepartmentPatient add column diagnoses text default null";

    private static final String ALTER_DEPT_PATIENT_ADD_BEDNO =
            "alter table DepartmentPatient add column bedNo text default null";

    private static final String ALTER_PATIENT_ADD_DIAGNOOSES =
            "alter table Patient add column diagnoses text default null";

    private static final String ALTER_PATIENT_ADD_TRIALMESSAGE =
            "alter table TrialService add column trialMessages int default -1";

    private static final String ALTER_PATIENT_ADD_BEDNO =
            "alter table Patient add column bedNo text default null";

    private static final String ALTER_PREFERENCE_ADD_PATIENTINFOSHOW =
            "alter table Preference add column info_show int default -1";

    /**
     * One constant per message table. All five are applied together in the block for old versions
     * below 128.
     */
    private static final String ALTER_PATIENT_MESSAGE_ADD_STATUS =
            "alter table patientMessage add column status int default 0";
    private static final String ALTER_FRIEND_MESSAGE_ADD_STATUS =
            "alter table friendMessage add column status int default 0";
    private static final String ALTER_DEPT_MESSAGE_ADD_STATUS =
            "alter table DeptMessage add column status int default 0";
    private static final String ALTER_SUPPORT_MESSAGE_ADD_STATUS =
            "alter table supportMessage add column status int default 0";
    private static final String ALTER_GROUP_MESSAGE_ADD_STATUS =
            "alter table group_chat_message add column status int default 0";

    /**
     * The extra column is added to the same five message tables, in the block for old versions
     * below 242.
     */
    private static final String ALTER_PATIENT_MESSAGE_ADD_EXTRA =
            "alter table patientMessage add column extra text default null";
    private static final String ALTER_FRIEND_MESSAGE_ADD_EXTRA =
            "alter table friendMessage add column extra text default null";
    private static final String ALTER_DEPT_MESSAGE_ADD_EXTRA =
            "alter table DeptMessage add column extra text default null";
    private static final String ALTER_SUPPORT_MESSAGE_ADD_EXTRA =
            "alter table supportMessage add column extra text default null";
    private static final String ALTER_GROUP_MESSAGE_ADD_EXTRA =
            "alter table group_chat_message add column extra text default null";

    /**
     * The chat session tables are patient_chat_session, doctorChatSession and depart_chat_session.
     * The friend constants target doctorChatSession.
     */
    private static final String ALTER_PATIENT_CHAT_SESSION_ADD_SEND_STATUS =
            "alter table patient_chat_session add column sendStatus int default 0";
    private static final String ALTER_FRIEND_CHAT_SESSION_ADD_SEND_STATUS =
            "alter table doctorChatSession add column sendStatus int default 0";
    private static final String ALTER_DEPT_CHAT_SESSION_ADD_SEND_STATUS =
            "alter table depart_chat_session add column sendStatus int default 0";

    private static final String ALTER_PATIENT_CHAT_SESSION_ADD_SENDER =
            "alter table patient_chat_session add column sender text default null";
    private static final String ALTER_FRIEND_CHAT_SESSION_ADD_SENDER =
            "alter table doctorChatSession add column sender text default null";
    private static final String ALTER_DEPT_CHAT_SESSION_ADD_SENDER =
            "alter table depart_chat_session add column sender text default null";

    private static final String ALTER_GROUP_CHAT_ADD_MEMBER_COUNT =
            "alter table group_chat add column member_count int default 0";

    private static final String ALTER_DEPT_INFO_ADD_HAS_REQUESTS =
            "alter table DepartmentInfo add column id int default 0";

    /**
     * dept_id defaults to -1 for existing relation rows.
     */
    private static final String ALTER_GROUP_RELATION_ADD_DEPT_ID =
            "alter table patient_group_relation add column dept_id long default -1";

    private static final String ALTER_BANNERINFO_ADD_IS_PROMOTION =
            "alter table bannerInfo add column isPromotion smallint default 0";


    /**
     * The same three columns are added to both the personal and the department settlement account
     * tables, each with its own constant.
     */
    private static final String ALTER_SETTLEMENT_ACCOUNT_ADD_TYP = "alter table settlementAccount add column typ integer default 0";
    private static final String ALTER_SETTLEMENT_ACCOUNT_ADD_PROVINCE = "alter table settlementAccount add column province text default null";
    private static final String ALTER_SETTLEMENT_ACCOUNT_ADD_CITY = "alter table settlementAccount add column city text default null";

    private static final String ALTER_DEPART_SETTLEMENT_ACCOUNT_ADD_TYP = "alter table department_settlement_account add column typ integer default 0";
    private static final String ALTER_DEPART_SETTLEMENT_ACCOUNT_ADD_PROVINCE = "alter table department_settlement_account add column province text default null";
    private static final String ALTER_DEPART_SETTLEMENT_ACCOUNT_ADD_CITY = "alter table department_settlement_account add column city text default null";

    /**
     * The patient and request patient tables name the column memberShip, while the two chat
     * session tables name it member_ship. Queries against these tables must use the name given for
     * each table.
     */
    private static final String ALTER_PATIENT_ADD_MEMBER_SHIP = String.format("alter table %s add column %s smallint default 0", "Patient", "memberShip");
    private static final String ALTER_DEPT_PATIENT_ADD_MEMBER_SHIP = String.format("alter table %s add column %s smallint default 0", "DepartmentPatient", "memberShip");
    private static final String ALTER_PATIENT_SESSION_ADD_MEMBER_SHIP = String.format("alter table %s add column %s smallint default 0", "patient_chat_session", "member_ship");
    private static final String ALTER_DEPT_PATIENT_SESSION_ADD_MEMBER_SHIP = String.format("alter table %s add column %s smallint default 0", "depart_chat_session", "member_ship");
    private static final String ALTER_REQUEST_PATIENT_ADD_MEMBER_SHIP = String.format("alter table %s add column %s smallint default 0", "request_patient", "memberShip");
    private static final String ALTER_REQUEST_DEPT_PATIENT_ADD_MEMBER_SHIP = String.format("alter table %s add column %s smallint default 0", "dept_request_patient", "memberShip");

    /**
     * local_unread_count starts at -1 for existing sessions in all three chat session tables.
     */
    private static final String ALTER_PATIENT_CHAT_SESSION_ADD_LOCAL_UNREAD_COUNT =
            "alter table patient_chat_session add column local_unread_count int default -1";

    private static final String ALTER_DEPT_PATIENT_CHAT_SESSION_ADD_LOCAL_UNREAD_COUNT =
            "alter table depart_chat_session add column local_unread_count int default -1";

    private static final String ALTER_FRIEND_CHAT_SESSION_ADD_LOCAL_UNREAD_COUNT =
            "alter table doctorChatSession add column local_unread_count int default -1";

    private static final String ALTER_PREFERENCE_ADD_GROUP_CHAT_VERIFY =
            "alter table Preference add column group_chat_verify smallint default 0";

    /**
     * The vipType column is added to both patient tables with int default 0.
     */
    private static final String ALTER_PATIENT_ADD_VIP_TYPE =
            String.format("alter table %s add column %s int default 0",
                    "Patient", "vipType");

    private static final String ALTER_DEPT_PATIENT_ADD_VIP_TYPE =
            String.format("alter table %s add column %s int default 0",
                    "DepartmentPatient", "vipType");

    private static final String ALTER_PATIENT_CHAT_SESSION =
            String.format("alter table %s add column %s int default 0",
                    "patient_chat_session", "vip_type");

    private static final String ALTER_DEPT_PATIENT_CHAT_SESSION =
            String.format("alter table %s add column %s int default 0",
                    "depart_chat_session", "vip_type");

    private static final String ALTER_PREFERENCE_ADD_ALLOWVOICE =
            String.format("alter table %s add column %s smallint default 0",
                    "Preference", "allow_voice");

    /**
     * Formats to "alter table Patient add column trialServiceCount int default 0 "; SQLite ignores
     * the trailing space.
     */
    private static final String ALTER_PATIENT_ADD_TRIAL_SERVICE_COUNT =
            String.format("alter table %s add column %s int default 0 ",
                    "Patient", "trialServiceCount");

    private static final String ALTER_DEPT_PATIENT_ADD_TRIAL_SERVICE_COUNT =
            String.format("alter table %s add column %s int default 0 ",
                    "DepartmentPatient", "trialServiceCount");

    private static final String ALTER_TRIAL_SERVICE_ADD_IS_COUPON =
            String.format("alter table %s add column %s smallint default 0",
                    "TrialService", "isCoupon");

    private static final String ALTER_FRIEND_DEALED_ADD_REQUEST_STATUS =
            String.format("alter table %s add column %s int default 0",
                    "doctorFriendDealed", "requestStatus");

    private static final String ALTER_SETTLEMENT_INFO_ADD_ORDER_COUNT =
            String.format("alter table %s add column %s int default 0",
                    "settlementInfo", "order_count");

    private static final String ALTER_DEPT_SETTLEMENT_INFO_ADD_ORDER_COUNT =
            String.format("alter table %s add column %s int default 0",
                    "depart_settlement_info", "order_count");

    /**
     * Pinning uses two columns per session table: top as a smallint flag and top_updated as a
     * long, both defaulting to 0.
     */
    private static final String ALTER_PATIENT_CHAT_SESSION_ADD_TOP =
            String.format("alter table %s add column %s smallint default 0",
                    "patient_chat_session", "top");

    private static final String ALTER_PATIENT_CHAT_SESSION_ADD_TOP_UPDATED =
            String.format("alter table %s add column %s long default 0",
                    "patient_chat_session", "top_updated");

    private static final String ALTER_DEPT_PATIENT_CHAT_SESSION_ADD_TOP =
            String.format("alter table %s add column %s smallint default 0",
                    "depart_chat_session", "top");

    private static final String ALTER_DEPT_PATIENT_CHAT_SESSION_ADD_TOP_UPDATED =
            String.format("alter table %s add column %s long default 0",
                    "depart_chat_session", "top_updated");

    private static final String ALTER_FRIEND_CHAT_SESSION_ADD_TOP =
            String.format("alter table %s add column %s smallint default 0",
                    "doctorChatSession", "top");

    private static final String ALTER_FRIEND_CHAT_SESSION_ADD_TOP_UPDATED =
            String.format("alter table %s add column %s long default 0",
                    "doctorChatSession", "top_updated");

    /**
     * The third placeholder puts the JSON array text directly after the default keyword. The
     * statement runs in the block for old versions below 510 through alterTable, like the others.
     */
    private static final String ALTER_TRIAL_SERVICE_ADD_SERVICE_DETAIL =
            String.format("alter table %s add column %s text default %s",
                    "TrialService", "serviceDetail",
                    "[{\"typ\": 1,\"period\": 24,\"perTimeMessage\": 20, \"periodUnit\": 1}]");

    /**
     * remark is declared as long default 0 on both friend and doctorFriendDealed.
     */
    private static final String ALTER_DOCTOR_FRIEND_ADD_REMARK =
            String.format("alter table %s add column %s long default 0",
                    "friend", "remark");

    private static final String ALTER_REQUEST_FRIEND_ADD_REMARK =
            String.format("alter table %s add column %s long default 0",
                    "doctorFriendDealed", "remark");

    private static final String ALTER_GROUP_CHAT_ADD_FIRST_OPEN =
            "alter table group_chat add column first_open int default 0";

    /**
     * level and badge are added with the same types as on doctor: long default 0 and text default
     * null.
     */
    private static final String ALTER_DOCTOR_CONTACT_ADD_LEVEL =
            String.format("alter table %s add column %s long default 0",
                    "doctor_contact", "level");

    private static final String ALTER_DOCTOR_CONTACT_ADD_MYBADGE =
            String.format("alter table %s add column %s text default null",
                    "doctor_contact", "badge");

    private static final String ALTER_FRIEND_ADD_LEVEL =
            String.format("alter table %s add column %s long default 0",
                    "friend", "level");

    private static final String ALTER_FRIEND_ADD_MYBADGE =
            String.format("alter table %s add column %s text default null",
                    "friend", "badge");

    private static final String ALTER_REQUEST_FRIEND_ADD_LEVEL =
            String.format("alter table %s add column %s long default 0",
                    "doctorFriendDealed", "level");

    private static final String ALTER_REQUEST_FRIEND_ADD_MYBADGE =
            String.format("alter table %s add column %s text default null",
                    "doctorFriendDealed", "badge");

    /**
     * Adds collect, an integer defaulting to 0, to patient_education_resource.
     */
    private static final String ALTER_DOCUMENT =
            String.format("alter table %s add column %s integer default 0",
                    "patient_education_resource", "collect");

    /**
     * Both follow_up_template columns default to 0 and are added in the block for old versions
     * below 338.
     */
    private static final String ALTER_TEMPLATE_ADD_DATE_TYPE =
            "alter table follow_up_template add column date_type integer default 0";

    private static final String ALTER_TEMPLATE_ADD_IS_GAP_WITH_FIRST =
            "alter table follow_up_template add column is_gap_with_first smallint default 0";

    private static final String ALTER_SCHEDULE_EVENT_ADD_CONTENT =
            "alter table schedule_event add column content text default null";

    private static final String ALTER_SCHEDULE_EVENT_ADD_PLAN_URL =
            "alter table schedule_event add column plan_url text default null";

    private static final String ALTER_DEPT_SCHEDULE_EVENT_ADD_CONTENT =
            "alter table depart_schedule add column content text default null";

    private static final String ALTER_DEPT_SCHEDULE_EVENT_ADD_PLAN_URL =
            "alter table depart_schedule add column plan_url text default null";


    /**
     * Each delete statement takes one bound parameter for approved, and deletePatientAbout binds 4
     * to all of them. The session deletes select their targets through a subquery on the matching
     * patient table.
     */
    private static final String DELETE_PATIENT_CHAT_SESSION =
            "delete from patient_chat_session where patientId in (select patientId from Patient where approved = ?)";
    private static final String DELETE_DEPT_PATIENT_CHAT_SESSION =
            "delete from depart_chat_session where patientId in (select patientId from DepartmentPatient where approved = ?)";
    private static final String DELETE_PATIENT_BY_IGNORE =
            "delete from Patient where approved = ?";
    private static final String DELETE_DEPT_PATIENT_BY_IGNORE =
            "delete from DepartmentPatient where approved = ?";

    /**
     * Has no IF EXISTS clause, so running it against a database without toolresult raises an
     * error, which alterTable discards.
     */
    private static final String DROP_TOOLSRESULT_TABLE = "drop table toolresult";

}
