/*
 * Shows a department-scoped patient search screen that slides in over a darkened backdrop. As the
 * user types, it queries matching patients and matching chat-history messages, and it pages in
 * more history when the list is scrolled to the bottom. Each text change resets paging state and
 * rebuilds the results list that the expandable-list adapter reads directly, with patients placed
 * before history. Further history pages run off the main thread and are appended only if the
 * keyword has not changed in the meantime. Tapping a result marks that patient's chat as read and
 * opens it, and cancelling plays the opening animation in reverse and then finishes the activity.
 */
package com.garronor.privatedoctor.activities.department.all.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.department.DepartmentPatientSearchManager;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchCollection;
import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchResult;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.activities.department.all.search.adapter.DepartmentPatientSearchExAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.landelin.hippo.controls.OnAdapterScrollSampleListener;
import com.landelin.hippo.controls.OnTextCleanWatcher;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Listens to its own search box as a TextWatcher, and gets item clicks and keyword lookups back
 * from the search adapter.
 */
public class DepartmentPatientSearchActivity extends BaseActivity implements TextWatcher,
		DepartmentPatientSearchExAdapter.OnDepartmentPatientSearchAdapterListener {

	public static final String TAG = "DepartmentPatientSearchActivity";

	private View rootView;
	private ViewGroup searchView;

	public ImageButton mIbtnClear;
	private EditText mEtSearch;
	private TextView mTvCancel;
	private ImageView mIvSearchIcon;
	public ExpandableListView mElvPatient;
	public View mEmptyView;

	/**
	 * Holds the last non-empty search text; the adapter reads it through getCurrentKeyWord, and
	 * paging compares against it to drop replies for an older query.
	 */
	public String keyword;

	/**
	 * Length in milliseconds of each part of the open and close animation, and also the extra
	 * delay before the soft keyboard is raised after opening.
	 */
	public static final long ANIMATOR_DURATION_SEARCH_VIEW = 250;

	// ======================== 搜索结果 ==============================
	private List<DepartmentPatientSearchCollection> results = new ArrayList<DepartmentPatientSearchCollection>();
	/**
	 * Intent extra key for the department whose history is searched; departId falls back to -1
	 * when the extra is absent.
	 */
	public static final String DEPARTMENT_ID = "department_id";
	private DepartmentPatientSearchManager departmentPatientSearchManager;
	/**
	 * Built over the same results list this activity changes, so every change to results is
	 * followed here by notifyDataSetChanged.
	 */
	private DepartmentPatientSearchExAdapter adapter;
	private View loadingFooterView;
	// 分页相关
	private static final int PAGE_LIMIT = 10;
	/**
	 * 1-based page of history messages already shown; it advances only after a further page
	 * arrives with rows and a group to append them to.
	 */
	private int currentPage = 1;
	/**
	 * isNoOlder stops paging after an empty page, and isLoadingOlder blocks a second request while
	 * one is pending; initParams clears both for each new keyword.
	 */
	private boolean isNoOlder;
	private boolean isLoadingOlder;
	private long departId;
	private boolean isSearchViewShown;

	private void initialView() {
		rootView = findViewById(R.id.patient_search_root_view);
		searchView = (ViewGroup) findViewById(R.id.patient_search_view);
		mIvSearchIcon = (ImageView) findViewById(R.id.patient_search_icon_iv);
		mEtSearch = (EditText) findViewById(R.id.patient_search_et);
		mTvCancel = (TextView) findViewById(R.id.patient_search_cancel_tv);
		mElvPatient = (ExpandableListView) findViewById(R.id.patient_search_lv);
		mEmptyView = findViewById(R.id.patient_search_none_view);
		mIbtnClear = (ImageButton) findViewById(R.id.patient_search_et_clear_ibtn);
		// Both the cancel label and the cancelable area go to onClick, which closes the screen.
		addOnClickListener(R.id.patient_search_cancel_tv, R.id.patient_search_cancelable_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_search);
		// Views must be bound before the watchers and initData touch them.
		initialView();
		departmentPatientSearchManager = new DepartmentPatientSearchManager();
		mEtSearch.addTextChangedListener(this);
		mEtSearch.addTextChangedListener(new OnTextCleanWatcher(mEtSearch, mIbtnClear));
		initData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs the opening animation only the first time the window gains focus.
		if (hasFocus && !isSearchViewShown) {
			isSearchViewShown = true;
			animatorShowSearchView(true);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		departId = intent.getLongExtra(DEPARTMENT_ID, -1);
		loadingFooterView = LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
		// The footer is added before setAdapter and then hidden; it is shown only while a further
		// history page is loading.
		mElvPatient.addFooterView(loadingFooterView);
		adapter = new DepartmentPatientSearchExAdapter(mElvPatient, this, results);
		adapter.OnDepartmentPatientSearchAdapterListener(this);
		adapter.setOnAdapterScrollListener(new OnAdapterScrollSampleListener() {
			@Override
			public void onBottomWhenScrollIdle(AbsListView view) {
				super.onBottomWhenScrollIdle(view);
				// Locks on the class object so the busy check and the setting of the flag happen
				// as one step.
				synchronized (DepartmentPatientSearchActivity.class) {
					if (isLoadingOlder || isNoOlder) {
						return;
					}
					isLoadingOlder = true;

					if(ValueUtils.isEmpty(keyword)){
						return;
					}
					final String queryKeyword = keyword;
					// Keyword and page are captured at request time, so the background query and
					// the later staleness check use the same values; after a first search
					// currentPage is 1, so page 2 is requested.
					final int queryPage = currentPage + 1;

					// 查询并展示数据
					Observable.create(new Observable.OnSubscribe<List<DepartmentPatientSearchResult>>() {
						@Override
						public void call(Subscriber<? super List<DepartmentPatientSearchResult>> subscriber) {
							subscriber.onStart();
							// Runs on an IO thread because of subscribeOn, and the result is
							// delivered on the main thread through observeOn.
							subscriber.onNext(departmentPatientSearchManager.findPatientMessageByLike(queryKeyword, queryPage, PAGE_LIMIT, departId));
							subscriber.onCompleted();
						}
					}).subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber<List<DepartmentPatientSearchResult>>() {
								@Override
								public void onStart() {
									loadingFooterView.setVisibility(View.VISIBLE);

								}

								@Override
								public void onCompleted() {

								}

								@Override
								public void onError(Throwable e) {
									Logger.w2Sys(TAG, e);
								}

								@Override
								public void onNext(List<DepartmentPatientSearchResult> list) {
									loadingFooterView.setVisibility(View.GONE);
									// A reply for a keyword that has since changed is dropped
									// without touching the list.
									if (!queryKeyword.equals(keyword)) {
										return;
									}
									isLoadingOlder = false;
									// An empty page means there is no more history, so later
									// scroll-to-bottom events return early.
									if (ValueUtils.isEmpty(list)) {
										isNoOlder = true;
										return;
									}

									if (results.isEmpty()) {
										return;
									}
									// Rows go to the last group in results, which is the history
									// group whenever history was found, because afterTextChanged
									// adds it after patients.
									currentPage += 1;
									DepartmentPatientSearchCollection patientHistorySearcCollection = results.get(results.size() - 1);
									patientHistorySearcCollection.getResults().addAll(list);
									adapter.notifyDataSetChanged();
								}
							});
				}
			}
		});
		mElvPatient.setAdapter(adapter);
		mElvPatient.setGroupIndicator(null);
		loadingFooterView.setVisibility(View.GONE);
	}

	@Override
	public String getCurrentKeyWord() {
		return keyword;
	}

	@Override
	protected Presenter newPresenter() {
		return null;
	}

	@Override
	public void onItemClick(int groupPosition, int childPosition) {
		// Positions come from the adapter and index the same results list it displays.
		final DepartmentPatientSearchResult result = results.get(groupPosition).getResults().get(childPosition);
		final DeptPatient patient = result.getPatient();
		if (patient == null) {
			return;
		}
		// markAsRead and the chat launch run inside doOnNext on an IO thread; errors are only
		// logged.
		Observable.just(patient).observeOn(Schedulers.io()).doOnNext(new Action1<DeptPatient>() {
			@Override
			public void call(DeptPatient patient) {
				ChatSessionManagers.getPatientChatSessionManager().markAsRead(patient.getId(), patient.getDepartId());
				ChatRoute.startPatientChat(DepartmentPatientSearchActivity.this.getContext(), patient.getDepartId(), patient.getId());
			}
		}).subscribe(new Action1<DeptPatient>() {
			@Override
			public void call(DeptPatient patient) {
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				Logger.w2Sys(TAG, e);
			}
		});
		// Redraws the list right after the background work is scheduled, without waiting for it to
		// finish.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.patient_search_cancel_tv:
				closeActivity();
				break;
			case R.id.patient_search_cancelable_view:
				closeActivity();
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 输入框搜索文本改变监听
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Empty text clears results and hides the empty view, but keyword keeps its last value.
		if (TextUtils.isEmpty(s)) {
			results.clear();
			mEmptyView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			return;
		}

		// 查询并展示数据
		keyword = s.toString();

		// 初始化参数
		initParams();

		// 查询“患者”数据
		List<DepartmentPatientSearchResult> patients = departmentPatientSearchManager.findDepartmentPatientsByLike(keyword);
		// Patient matches are fetched on the calling thread without paging, and become a group of
		// type 1 titled with the patient string.
		if (!ValueUtils.isEmpty(patients)) {
			DepartmentPatientSearchCollection patientSearcCollection =
					new DepartmentPatientSearchCollection()
							.setSection(getString(R.string.patient))
							.setType(1)
							.setResults(patients);
			results.add(patientSearcCollection);
		}

		// 查询“患者聊天历史”数据
		List<DepartmentPatientSearchResult> messages = departmentPatientSearchManager.findPatientMessageByLike(keyword, currentPage, PAGE_LIMIT, departId);
		// The first history page (page 1 after initParams, up to PAGE_LIMIT rows) becomes a group
		// of type 2; later pages are appended by the scroll listener.
		if (!ValueUtils.isEmpty(messages)) {
			DepartmentPatientSearchCollection patientHistorySearcCollection =
					new DepartmentPatientSearchCollection()
							.setSection(getString(R.string.text_msg_history))
							.setType(2)
							.setResults(messages);
			results.add(patientHistorySearcCollection);
		}

		Logger.d(TAG, "results: " + results);
		adapter.notifyDataSetChanged();
		// Every group is expanded so matches are visible without tapping the headers.
		for (int i = 0; i < results.size(); i++) {
			mElvPatient.expandGroup(i);
		}
		// The empty view is shown only when both queries returned nothing.
		mEmptyView.setVisibility(ValueUtils.isEmpty(messages) && ValueUtils.isEmpty(patients) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 搜索栏窗口开合动画
	 *
	 * @param show true-显示  false-隐藏
	 */
	private void animatorShowSearchView(final boolean show) {
		// Four animators run together with one duration and a linear interpolator. show set to
		// false runs each value range in reverse and finishes the activity at the end.
		LinearInterpolator interpolator = new LinearInterpolator();
		// 计算 搜索栏窗口 的高度
		int actionbarHeight = (int) getResources().getDimension(R.dimen.actionbar_height);
		Logger.d(TAG, "actionbarHeight: " + actionbarHeight);
		// 搜索卡片开合动画
		ValueAnimator valueAnimatorSearchView = ValueAnimator.ofInt(
				show ? new int[]{actionbarHeight, 0} : new int[]{0, actionbarHeight});
		// When opening, the search bar's top margin goes from one action bar height down to 0.
		valueAnimatorSearchView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int topMargin = (Integer) animation.getAnimatedValue();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchView.getLayoutParams();
				layoutParams.topMargin = topMargin;
				searchView.setLayoutParams(layoutParams);
				searchView.invalidate();
			}
		});

		// “取消”按钮宽度展开/收起动画
		final int cancelWidth = ViewUtils.getViewMeasuredWidth(mTvCancel);
		// When opening, the cancel label's width goes from 0 to its measured width.
		ValueAnimator valueAnimatorTvCancel = ValueAnimator.ofInt(
				show ? new int[]{0, cancelWidth} : new int[]{cancelWidth, 0});
		valueAnimatorTvCancel.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int paddingLeft = (Integer) animation.getAnimatedValue();
				LinearLayout.LayoutParams layoutParams =
						(LinearLayout.LayoutParams) mTvCancel.getLayoutParams();
				layoutParams.width = paddingLeft;
				mTvCancel.setLayoutParams(layoutParams);
			}
		});

		// 搜索图标的左向移动（从居中到实际位置）
		ValueAnimator valueAnimatorEt = show ?
				ValueAnimator.ofInt(AppUtils.getDeviceWidth(this) / 2 -
						(mIvSearchIcon.getDrawable().getIntrinsicWidth() + Utils.dip2px(this, 45) / 2), 0) :
				ValueAnimator.ofInt(0, AppUtils.getDeviceWidth(this) / 2 -
						(mIvSearchIcon.getDrawable().getIntrinsicWidth() + Utils.dip2px(this, 45) / 2));
		// The icon's left padding starts at half the device width minus the icon width and half of
		// 45dp, and only the 45dp term is halved. For example, a width of 1080, a 48 px icon and
		// 45dp = 135 px give 540 - (48 + 67) = 425 px, animated to 0.
		valueAnimatorEt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int paddingLeft = (Integer) animation.getAnimatedValue();
				mIvSearchIcon.setPadding(paddingLeft, 0, 0, 0);
			}
		});

		// The backdrop goes from transparent to black at alpha 136 out of 255.
		ValueAnimator valueAnimatorAlpha = ValueAnimator.ofInt(
				show ? new int[]{0, 136} : new int[]{136, 0});
		valueAnimatorAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int alpha = (Integer) animation.getAnimatedValue();
				rootView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
			}
		});

		AnimatorSet valueAnimatorSet = new AnimatorSet();
		// On opening, the keyboard is raised after a further ANIMATOR_DURATION_SEARCH_VIEW delay.
		// On closing, the keyboard is hidden, the activity is finished and a fade transition is
		// applied.
		valueAnimatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (show) {
					mEtSearch.postDelayed(new Runnable() {
						@Override
						public void run() {
							AppUtils.showSoftInput(DepartmentPatientSearchActivity.this, mEtSearch);
						}
					}, ANIMATOR_DURATION_SEARCH_VIEW);
				} else {
					AppUtils.hideSoftInput(DepartmentPatientSearchActivity.this, mEtSearch);
					finish();
					// 设置动画
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		});
		valueAnimatorSet.playTogether(
				valueAnimatorSearchView,
				valueAnimatorTvCancel,
				valueAnimatorEt,
				valueAnimatorAlpha);
		valueAnimatorSet.setDuration(ANIMATOR_DURATION_SEARCH_VIEW);
		valueAnimatorSet.setInterpolator(interpolator);
		valueAnimatorSet.start();
	}

	/**
	 * Closing goes through the reverse animation; finish is called from its end listener, not
	 * here.
	 */
	private void closeActivity() {
		animatorShowSearchView(false);
	}

	/**
	 * 初始化分页等参数
	 */
	private void initParams() {
		// Called for each non-empty keyword, so paging restarts at page 1 and old groups are
		// removed before the new queries fill results.
		currentPage = 1;
		isNoOlder = false;
		isLoadingOlder = false;
		results.clear();
	}


}
