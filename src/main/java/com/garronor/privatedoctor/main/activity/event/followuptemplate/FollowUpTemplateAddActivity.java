/*
 * Creates a new follow-up template or edits an existing one, showing the template name in the list
 * header, the steps through PatternListAdapter, and add-step, delete and friend-visible controls
 * in the footer. onCreate picks one of three entry paths: a link whose host is "template" loads
 * the template by id through the presenter, an edit intent reads a serialized template, and a new
 * template starts with three default steps. Saving validates the name and steps and asks for
 * confirmation when any step is unnamed. A new template is then posted as JSON by ApiRequest,
 * while an update goes through the presenter, whose callbacks refresh the screen or finish it.
 * Picking a step stores its index in currentPatternIndex, and onActivityResult later writes the
 * chosen document or survey into the step at that index.
 */
package com.garronor.privatedoctor.main.activity.event.followuptemplate;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FollowUpTemplateDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.model.network.http.response.patient.FollowUpTemplateResponse;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.doctor.provider.model.view.patient.followuptemplate.FollowUpTemplatePatternViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.document.DocumentTabActivity;
import com.garronor.privatedoctor.common.PatternListAdapter;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.customview.toast.MessageToast;
import com.garronor.privatedoctor.customview.wheelview.WheelView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.garronor.privatedoctor.util.DateFormats;
import com.landelin.hippo.controls.OnTextCleanWatcher;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.service.network.http.toolbox.JsonParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.SheetDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back into removePattern, showGapDialog and selectPattern; the presenter
 * reports through the onTemplate callbacks.
 */
public class FollowUpTemplateAddActivity extends BaseActivity implements View.OnClickListener,
		PatternListAdapter.PatternAdapterListener, FollowUpTemplateListener {

	public static final String TAG = FollowUpTemplateAddActivity.class.getSimpleName();

	private ListView patternListView;
	private EditText nameEditText;
	private ImageButton nameClearButton;
	private View headerView;
	private View footerView;
	private TextView titleTextView;
	private TextView saveTextView;
	private View deleteView;
	private View friendVisibleLayout;
	private CheckBox friendVisibleCheckBox;
	/**
	 * Set in createPresenter and used to load, request, update and delete templates.
	 */
	private FollowUpTemplatePresenter presenter;

	PatternListAdapter patternAdapter;

	private boolean isUpdate;
	private TemplateViewModel template;
	/**
	 * The same list object is handed to the adapter in initViews, so each change here is followed
	 * by notifyDataSetChanged.
	 */
	private List<FollowUpTemplatePatternViewModel> patterns = new ArrayList<>();
	/**
	 * Step that the add menu was last opened for; onActivityResult checks it against the list size
	 * before using it.
	 */
	private int currentPatternIndex = 0;
	/**
	 * Id parsed from the link path; onTemplateLoaded uses it to ask the server when no local
	 * template is found.
	 */
	private long templateId;
	/**
	 * Created on first use in showAddMenu and reused afterwards with a fresh listener.
	 */
	SheetDialog menuDialog;

	@Override
	protected AbstractPresenter newPresenter() {
		return createPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_up_template_add);

		Intent intent = getIntent();
		// Read before initViews, because initViews uses it to decide whether the delete row is
		// shown.
		isUpdate = intent.getBooleanExtra("isUpdate", false);

		// Views must exist before any entry path runs, since fillTemplate and refreshPatterns
		// touch them.
		initViews();

		// 从链接打开模版时由链接处理
		boolean transform = handleCenterTemplateIntent();
		// The link path returns early and skips both branches below; its template arrives later in
		// onTemplateLoaded.
		if (transform) {
			return;
		}
		if (isUpdate) {
			template = (TemplateViewModel) intent.getSerializableExtra("template");
			if (template == null) {
				// An edit intent without a template has nothing to show, so the screen closes.
				finish();
			} else {
				fillTemplate();
				// 日志记录
				EventLogUtil.getInstance().activityEventLog("CheckTemplate");
			}
		} else {
			titleTextView.setText("新建模版");
			saveTextView.setText(getString(R.string.text_add));
			friendVisibleLayout.setVisibility(View.VISIBLE);
			friendVisibleCheckBox.setChecked(true);
			// 默认添加三个步骤
			patterns.add(FollowUpTemplatePatternViewModel.generateDefaultPattern(true));
			// Only the first default step is generated with true; this step and the next use
			// false.
			patterns.add(FollowUpTemplatePatternViewModel.generateDefaultPattern(false));
			patterns.add(FollowUpTemplatePatternViewModel.generateDefaultPattern(false));
			patternAdapter.notifyDataSetChanged();
			// 日志记录
			EventLogUtil.getInstance().activityEventLog("CreationTemplate");
		}
	}

	private void fillTemplate() {
		// Recomputed here because the link path sets isUpdate only after initViews has already
		// hidden the delete row.
		deleteView.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
		titleTextView.setText("编辑模版");

		nameEditText.setText(template.getTitle());
		saveTextView.setText(getString(R.string.save));
		// The friend-visible row appears only when the template's source equals
		// ItemSelectListener.sourceType, and the checkbox is restored only in that case.
		friendVisibleLayout.setVisibility(ItemSelectListener.sourceType == template.getSource().intValue() ? View.VISIBLE : View.GONE);
		if (friendVisibleLayout.getVisibility() == View.VISIBLE) {
			friendVisibleCheckBox.setChecked(template.getFriendVisible());
		}
	}

	private void initViews() {

		patternListView = (ListView) findViewById(R.id.follow_up_template_add_pattern_lv);
		titleTextView = (TextView) findViewById(R.id.actionbar_follow_up_template_add_title_tv);

		// init header
		headerView = LayoutInflater.from(this).inflate(R.layout.follow_up_template_add_pattern_lv_header, null);
		nameEditText = (EditText) headerView.findViewById(R.id.follow_up_template_add_pattern_lv_header_name_et);
		nameClearButton = (ImageButton) headerView.findViewById(R.id.follow_up_template_add_pattern_lv_header_name_clear_ibtn);
		// Header and footer are added before setAdapter, which older ListView versions require.
		patternListView.addHeaderView(headerView);

		// init footer
		footerView = LayoutInflater.from(this).inflate(R.layout.follow_up_template_add_pattern_lv_footer, null);
		footerView.findViewById(R.id.follow_up_template_add_pattern_lv_footer_more_items_view).setOnClickListener(this);
		deleteView = footerView.findViewById(R.id.follow_up_template_add_pattern_lv_footer_delete_view);
		deleteView.setOnClickListener(this);
		deleteView.setVisibility(isUpdate ? View.VISIBLE : View.GONE);// 只有在编辑模版时才显示删除按钮
		friendVisibleLayout = footerView.findViewById(R.id.follow_up_add_pattern_lv_footer_friendvisiable_layout_id);
		friendVisibleCheckBox = (CheckBox) footerView.findViewById(R.id.follow_up_add_pattern_lv_footer_friendvisiable_checkbox_id);
		patternListView.addFooterView(footerView);

		nameEditText.addTextChangedListener(new OnTextCleanWatcher(nameEditText, nameClearButton));

		patternAdapter = new PatternListAdapter(this, patterns);
		patternAdapter.setListener(this);
		patternListView.setAdapter(patternAdapter);

		// 保存按钮
		saveTextView = (TextView) findViewById(R.id.actionbar_follow_up_template_add_save_tv);

		// 设置事件监听
		addOnClickListener(R.id.actionbar_follow_up_template_add_cancel_tv,
				R.id.actionbar_follow_up_template_add_save_tv,
				R.id.follow_up_add_pattern_lv_footer_friendvisiable_layout_id);
	}

	@Override
	public void onWindowInitialized() {
		super.onWindowInitialized();
		// For an edit intent this replaces the list with the template's own steps once the window
		// is ready.
		refreshPatterns();
	}

	protected Presenter createPresenter() {
		presenter = new FollowUpTemplatePresenter(this);
		return presenter;
	}

	/**
	 * Only an existing template refills the list with its own steps; a new template keeps the
	 * three default steps added in onCreate.
	 */
	private void refreshPatterns() {
		if (isUpdate && template != null) {
			patterns.clear();
			// Converted through the view-model class of the same simple name in another package,
			// hence the qualified name.
			patterns.addAll(new com.garronor.doctor.provider.model.view.patient.followuptemplate.TemplateViewModel(template).getPatternsToObject());
			patternAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_follow_up_template_add_save_tv:
				// 保存
				if (validateInput()) {
					if (!allPatternsNamed()) {
						ConfirmDialog.create(this, getString(R.string.text_warn), "模版内容有空标题，是否强制提交？", "是", "否", new ConfirmSaveListener(this)).show();
					} else {
						submit();
					}
				}
				break;
			case R.id.actionbar_follow_up_template_add_cancel_tv:
				finish();
				break;
			case R.id.follow_up_template_add_pattern_lv_footer_more_items_view:
				// 添加更多环节到列表
				patterns.add(FollowUpTemplatePatternViewModel.generateDefaultPattern(false));
				patternAdapter.notifyDataSetChanged();
				break;

			case R.id.follow_up_add_pattern_lv_footer_friendvisiable_layout_id:
				// Tapping anywhere on the row toggles the checkbox.
				friendVisibleCheckBox.setChecked(!friendVisibleCheckBox.isChecked());
				break;

			case R.id.follow_up_template_add_pattern_lv_footer_delete_view:
				// 删除当前模板
				if (template == null) {
					MessageToast.show(this, "无该模版可以删除");
					return;
				}

				ConfirmDialog.create(this, "提示", "确认删除该模版", getString(R.string.sure), getString(R.string.cancel), new ConfirmDeleteListener(this))
						.show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 4098:
					// This branch takes the document chosen in DocumentTabActivity.
					DocumentVO document = DocumentTabActivity.getSelectedDocument(data);
					if (document != null && patterns.size() > currentPatternIndex) {
						FollowUpTemplatePatternViewModel pattern = patterns.get(currentPatternIndex);
						HashMap<Object, Object> doc = new HashMap<>();
						// Ids are stored as strings and parsed back in buildRequestJson; a
						// document with id 42 is kept as "42" and sent as 42.
						doc.put("id", String.valueOf(document.getId()));
						doc.put("title", document.getTitle());
						pattern.setDocument(doc);
						patternAdapter.notifyDataSetChanged();
					}
					break;
				case 4097:
					// This branch takes the survey title and id from the result extras.
					String titleSurvey = data.getStringExtra("title");
					// A missing id defaults to -1, stored as "-1".
					long id = data.getLongExtra("id", -1);

					if (patterns.size() > currentPatternIndex) {
						FollowUpTemplatePatternViewModel pattern = patterns.get(currentPatternIndex);
						HashMap<Object, Object> surv = new HashMap<>();
						surv.put("id", id + "");
						surv.put("title", titleSurvey);
						pattern.setSurvey(surv);
						patternAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}

	/**
	 * isUpdate chooses the path; the link path also sets it, so a linked template is saved as an
	 * update.
	 */
	final void submit() {
		if (isUpdate) {
			submitTemplateUpdate();
		} else {
			submitNewTemplate();
		}
	}

	private void submitNewTemplate() {
		showLoadingDialog(getString(R.string.text_being_submit));
		// The body is built from the current screen state at the moment of submitting.
		JsonParams params = new JsonParams(buildRequestJson());

		ApiRequest<FollowUpTemplateResponse> request = new ApiRequest<>("/api/account/template", params, FollowUpTemplateResponse.class,
				new SubmitSuccessListener(this),
				new SubmitErrorListener(this));
		BaseGlobalInstance.addRequest(request);
	}

	private void submitTemplateUpdate() {
		// Does nothing while template is still null; the update result arrives through onTemplateUpdated.
		if (template == null) {
			MessageToast.show(this, "模版尚未加载完成");
			return;
		}
		presenter.updateTemplate(template.getId(), buildRequestJson());
	}

	final void deleteTemplate() {
		// Only reached through the delete confirmation, which onClick shows only when template is
		// non-null.
		presenter.deleteTemplate(template.getId());
	}

	private boolean validateInput() {
		// Trimmed before the check, so a name of only spaces is rejected.
		if (ValueUtils.isEmpty(nameEditText.getText().toString().trim())) {
			MessageToast.show(this, "模版名称不能为空");
			return false;
		}
		// Catches the case where the user removed every step.
		if (ValueUtils.isEmpty(patterns)) {
			MessageToast.show(this, "模版内容不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 检查是否所有步骤都已命名，有未命名的步骤时，提交前需要进行确认
	 */
	public boolean allPatternsNamed() {
		if (ValueUtils.isEmpty(patterns)) {
			MessageToast.show(this, "模版内容不能为空");
			return false;
		}
		for (FollowUpTemplatePatternViewModel pattern : patterns) {
			// Whitespace-only names count as unnamed too.
			if (ValueUtils.isBlank(pattern.getName())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 封装提交模版的请求参数为JSON格式
	 */
	private String buildRequestJson() {
		JSONObject json = new JSONObject();
		try {
			// The name text is sent as typed; trimming above was only for validation.
			json.put("title", nameEditText.getText());

			JSONArray patternJsonArray = new JSONArray();
			int count = patterns.size();
			for (int that = 0; that < count; that++) {
				FollowUpTemplatePatternViewModel pattern = patterns.get(that);
				JSONObject itemJson = new JSONObject();
				String name = pattern.getName();
				if (ValueUtils.isBlank(name)) {
					// Blank names get a label from their position, so an unnamed third step is
					// sent as "第3次".
					name = "第" + (that + 1) + "次";
				}
				itemJson.put("name", name);
				itemJson.put("gap", pattern.getGap());

				HashMap<Object, Object> document = pattern.getDocument();
				// Document and survey objects are added only when the step holds a non-empty map.
				if (document != null && document.size() > 0) {
					JSONObject doc = new JSONObject();
					doc.put("id", Long.parseLong(document.get("id").toString()));
					doc.put("title", document.get("title"));
					itemJson.put("document", doc);
				}

				HashMap<Object, Object> survey = pattern.getSurvey();
				if (survey != null && survey.size() > 0) {
					JSONObject surv = new JSONObject();
					surv.put("id", Long.parseLong(survey.get("id").toString()));
					surv.put("title", survey.get("title"));
					itemJson.put("survey", surv);
				}
				patternJsonArray.put(itemJson);
			}
			json.put("pattern", patternJsonArray);
			// The source comes from the static ItemSelectListener.sourceType, the same value
			// fillTemplate compares against.
			json.put("source", ItemSelectListener.sourceType);
			json.put("friendVisible", friendVisibleCheckBox.isChecked());
		} catch (JSONException e) {
			// On a JSON error the fields put so far are still returned.
			Logger.e(TAG, e);
		}

		Logger.d(TAG, "requestJson: " + json.toString());
		return json.toString();
	}

	@Override
	public void removePattern(int position) {
		// position indexes straight into patterns, the list the adapter renders.
		patterns.remove(position);
		patternAdapter.notifyDataSetChanged();
	}

	@Override
	public void showGapDialog(int position) {
		if (position == 0) {
			// The first step has no gap to edit, so it opens no dialog.
			return;
		}

		FollowUpTemplatePatternViewModel pattern = patterns.get(position);

		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_gap_select, null);
		final EditText gapNumberEditText = (EditText) layout.findViewById(R.id.dialog_gap_select_number_et);

		// The formatted gap is split into a number and a unit: every character but the last goes
		// into the field, and the last character is looked up in gapUnits.
		String gap = DateFormats.formatGap(pattern.getGap());
		if (!ValueUtils.isEmpty(gap)) {
			gapNumberEditText.setText(gap.substring(0, gap.length() - 1));
			gapNumberEditText.setSelection(gapNumberEditText.length());
			// Input is limited to six characters only when an existing gap was shown.
			gapNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		} else {
			gapNumberEditText.setText("0");
		}

		WheelView wvUnit = (WheelView) layout.findViewById(R.id.dialog_gap_select_unit_wv);
		wvUnit.setOffset(1);
		wvUnit.setItems(DateFormats.gapUnits);
		// 间隔为空时默认选中第一个单位
		int idx = ValueUtils.isEmpty(gap) ? -1 : DateFormats.gapUnits.indexOf(gap.substring(gap.length() - 1));
		wvUnit.setSeletion(-1 != idx ? idx : 0);

		new AlertDialog.Builder(this).setTitle("选择时间").setView(layout)
				.setPositiveButton(getString(R.string.complete), new GapSelectListener(this, gapNumberEditText, pattern, wvUnit)).show();
	}

	@Override
	public void selectPattern(int position) {
		// Stored before the menu opens so the picker result can reach this step.
		currentPatternIndex = position;
		showAddMenu();
	}

	private boolean handleCenterTemplateIntent() {
		Intent intent = getIntent();
		if (intent.getData() == null) {
			return false;
		}

		// The link must have data, the host "template" and a non-empty path; otherwise onCreate
		// carries on with the extras.
		if (!"template".equals(intent.getData().getHost())) {
			return false;
		}

		String path = intent.getData().getPath();
		if (ValueUtils.isEmpty(path)) {
			return false;
		}

		// Slashes are stripped, so "/123" yields 123; a path that is not all digits makes
		// parseLong throw.
		templateId = Long.parseLong(path.replace("/", ""));
		Logger.i(TAG, "from center,, templateId = " + templateId);
		presenter.loadTemplate(templateId);
		// Marks the screen as editing so fillTemplate shows the delete row and saving takes the
		// update path.
		isUpdate = true;
		return true;
	}

	@Override
	public void onTemplateLoaded(TemplateViewModel template) {
		if (template == null) {
			// With no local template, the id is passed as a string to the presenter's server
			// request.
			presenter.requestTemplate(templateId + "");
			return;
		}

		this.template = template;
		fillTemplate();
		refreshPatterns();
	}

	@Override
	public void onTemplateUpdated(TemplateViewModel template) {
		// After an update the screen stays open and shows the returned template.
		this.template = template;
		fillTemplate();
		refreshPatterns();
	}

	@Override
	public void onTemplateDeleted() {
		finish();
	}

	@Override
	public void onDocumentItemSelected(HashMap<Object, Object> document) {

	}

	@Override
	public void onSurveyItemSelected(HashMap<Object, Object> survey) {

	}

	@Override
	public void onTemplateSaved(Template template) {
		// The success toast comes before the local database write; finish runs only if
		// createOrUpdate succeeds, otherwise the screen stays open with a failure toast.
		showToastMessage(R.string.text_operate_success);
		try {
			((FollowUpTemplateDao) DatabaseHelper.getXDao(DaoAlias.FOLLOW_UP_TEMPLATE)).createOrUpdate(template);
			finish();
		} catch (SQLException e) {
			Logger.e(TAG, e);
			showToastMessage(getString(R.string.common_database_save_failed_error));
		}
	}


	private void showAddMenu() {

		MenuItemClickListener listener = new MenuItemClickListener(this);

		if (menuDialog == null) {
			// A two-item sheet for study material and survey, with a cancel button; each call gets
			// a listener bound to this activity.
			menuDialog = SheetDialog.createVerticalMenu(this, 0, null, getString(R.string.cancel), new String[]{"患教资料", "随访调查表"}, listener);
		} else {
			menuDialog.setOnVertMenuItemClickListener(listener);
		}
		menuDialog.show();
	}


}
