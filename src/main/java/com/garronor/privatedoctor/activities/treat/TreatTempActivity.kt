/*
 * Lists the patients that have locally stored treatment records, with each patient's record count,
 * either for personal records or for one department. onCreate takes the department id from the
 * opening link's query or from the intent extra, then runs queryUsers. It hands the result to a
 * ListView adapter that binds each TreatUser into layout_treat_user through data binding.
 * queryUsers reads all case books, filters and sorts them, counts them per patient, and looks the
 * patients up in the personal or the department patient table.
 */
package com.garronor.privatedoctor.activities.treat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import com.garronor.doctor.provider.dal.DaoAlias
import com.garronor.doctor.provider.dal.DatabaseHelper
import com.garronor.doctor.provider.dal.dao.DeptPatientDao
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao
import com.garronor.doctor.provider.dal.dao.PatientDao
import com.garronor.doctor.provider.dal.pojo.base.BasePatient
import com.garronor.privatedoctor.R
import com.garronor.privatedoctor.databinding.LayoutTreatUserBinding
import com.landelin.hippo.utils.log.Logger
import java.sql.SQLException

/**
 * 暂存的诊疗记录: the patients whose treatment records wait on this device for upload, each with
 * how many. Personal records without a department id; opened by "xr://treat.local[?departId=]".
 */
class TreatTempActivity : Activity() {

    companion object {
        private const val TAG = "TreatTempActivity"
        private const val EXTRA_DEPART_ID = "departId"

        /**
         * departId goes in as a nullable Long, that is as a Serializable extra, so a null
         * (personal) value survives the trip and onCreate reads it back with getSerializableExtra.
         */
        fun newIntent(context: Context, departId: Long?): Intent =
                Intent(context, TreatTempActivity::class.java).putExtra(EXTRA_DEPART_ID, departId)

        /** The patients with records of the department (null: personal), in order of their newest record. */
        fun queryUsers(departId: Long?): List<TreatUser> {
            // Personal means a department id that is null or not above zero.
            val caseBooks = DatabaseHelper.getXDao<PatientCaseBookDao>(DaoAlias.PATIENT_CASE_BOOK).queryForAll()
                    .filter { if (departId == null) (it.departmentId ?: 0L) <= 0L else it.departmentId == departId }
                    .sortedByDescending { it.created ?: 0L }
            // Counting after the descending sort keeps each patient in the place of their newest
            // record, because the counting map keeps first-seen order.
            val counts = caseBooks.groupingBy { it.patientId }.eachCount()
            val patients: Map<Long?, BasePatient> = if (departId == null) {
                val dao = DatabaseHelper.getXDao<PatientDao>(DaoAlias.PATIENT)
                counts.keys.filterNotNull().mapNotNull { dao.queryByPatientId(it) }.associateBy { it.id }
            } else {
                DatabaseHelper.getXDao<DeptPatientDao>(DaoAlias.DEPT_PATIENT)
                        .queryPatients(counts.keys.filterNotNull(), departId).associateBy { it.id }
            }
            // A patient missing from the table is still listed, named by their id as text and with
            // no thumbnail.
            return counts.map { (patientId, count) ->
                val patient = patients[patientId]
                TreatUser(patient?.displayName ?: patientId.toString(), count, patient?.thumbnail)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treat_temp)
        setTitle(R.string.treat_temp_title)
        val uri = intent.data
        // When the screen is opened by a link, its departId query wins: "12" gives 12, while a
        // missing or non-numeric value gives null, meaning personal records.
        val departId = if (uri != null) uri.getQueryParameter(EXTRA_DEPART_ID)?.toLongOrNull()
                       else intent.getSerializableExtra(EXTRA_DEPART_ID) as Long?
        val users = try {
            queryUsers(departId)
        } catch (e: SQLException) {
            Logger.w2Sys(TAG, e)
            emptyList<TreatUser>()
        }
        findViewById<ListView>(R.id.lv_treat_user)!!.adapter = TreatUserAdapter(users)
    }

    private class TreatUserAdapter(val users: List<TreatUser>) : BaseAdapter() {

        override fun getCount() = users.size

        override fun getItem(position: Int) = users[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is rebound through its binding; executePendingBindings applies the
            // new user at once instead of on the next frame.
            val binding = if (convertView == null) LayoutTreatUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                          else LayoutTreatUserBinding.bind(convertView)
            binding.user = users[position]
            binding.executePendingBindings()
            return binding.root
        }
    }
}
