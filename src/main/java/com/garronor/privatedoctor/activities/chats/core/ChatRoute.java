/*
 * Routes navigation into chat screens. It keeps a single PatientInteractFragment that is reused
 * for every patient chat: it first pushes a ChatBundle into the fragment through onAccessMessage,
 * then shows it in fl_container with hide/show transactions. jumpToChat reads "xr" URIs in two
 * forms, a host-plus-query form (patientId, page, message) and a path form (/department/<id> or
 * /patient/<id>). getUrl and startPatientChat build the query form and launch it as an ACTION_VIEW
 * intent. The friend, group and support helpers hand their URIs to Route.to.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.ui.chat.sessions.PatientInteractFragment;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

public class ChatRoute {

    private static final String TAG = "ChatRoute";

    public static final int XR_PATIENT = 0;
    public static final int XR_PATIENT_DEPT = 1;
    public static final int XR_FRIEND = 2;
    public static final int XR_GROUP = 3;
    public static final int XR_SUPPORT = 4;

    private PatientInteractFragment mPatientInteractFragment;
    private FragmentManager mFragmentManager;

    /**
     * After a restore, the fragment is looked up by its class name, the same tag jump() uses when
     * it adds the fragment; a new one is made only if none is found.
     */
    public ChatRoute(FragmentManager fragmentManager, Bundle savedInstanceState) {
        mFragmentManager = fragmentManager;
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
            }
        });
        if (savedInstanceState == null) {
            Logger.d2Sys(TAG, "savedInstanceState == 'null'");

            mPatientInteractFragment = new PatientInteractFragment();
        } else {
            Logger.w2Sys(TAG, "savedInstanceState != 'null'");

            mPatientInteractFragment = (PatientInteractFragment) mFragmentManager
                    .findFragmentByTag(PatientInteractFragment.class.getName());
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mPatientInteractFragment == null) {
                mPatientInteractFragment = new PatientInteractFragment();
            }
            ft.remove(mPatientInteractFragment);
        }
    }

    /**
     * The true here reaches jump() as needAnim, so it only turns on the slide animation.
     */
    public BaseFragment jumpToPatientChat(BaseFragment from, long pid, long deptId) {
        return jumpToPatientChat(from, pid, deptId, true, null);
    }

    /**
     * The bundle is delivered before the jump, so the fragment already holds the patient id,
     * department id and message when it becomes visible.
     */
    public BaseFragment jumpToPatientChat(BaseFragment from, long pid, long deptId, boolean isScrollBottom, String message) {
        mPatientInteractFragment.onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_BUNDLE,
                new ChatBundle
                        .Builder()
                        .setId(pid)
                        .setAssistId(deptId)
                        .setMessage(message)
                        .build()
        ));
        return jump(from, mPatientInteractFragment, isScrollBottom);
    }

    /**
     * The position travels in the bundle's arg field, and this variant always jumps without
     * animation.
     */
    public BaseFragment jumpToPatientChat(BaseFragment from, long pid, long deptId, int position, String message){
        mPatientInteractFragment.onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_BUNDLE,
                new ChatBundle.Builder()
                        .setId(pid)
                        .setAssistId(deptId)
                        .setArg(position)
                        .setMessage(message)
                        .build()));

        return jump(from,mPatientInteractFragment,false);
    }

    public BaseFragment jumpToChat(BaseFragment from, final Uri uri) {
        if (uri != null && uri.getScheme().equalsIgnoreCase("xr")) {
            final List<String> segments = uri.getPathSegments();
            if (ValueUtils.isEmpty(segments) || segments.size() < 2) {
                // Address form without path segments: parameters are passed as query
                long pid = parseId(uri.getQueryParameter("patientId"));
                long page = parseNumber(uri.getQueryParameter("page"));
                final String msg = uri.getQueryParameter("message");
                // contains() matches any host holding "department", such as "chat.department";
                // every other host opens a patient chat with department -1.
                if (uri.getHost().contains("department")) {
                    DoctorViewModel user = ApplicationManager.getLoginUser();
                    if (user == null) {
                        return from;
                    }
                    if (page >= 0) {
                        return jumpToPatientChat(from, pid, user.getDeptId(), (int) page, msg);
                    } else {
                        return jumpToPatientChat(from, pid, user.getDeptId(), false, msg);
                    }
                } else {
                    if (page >= 0) {
                        return jumpToPatientChat(from, pid, -1, (int) page, msg);
                    } else {
                        return jumpToPatientChat(from, pid, -1, false, msg);
                    }
                }
            } else {
                // The path form ignores any message query parameter and passes null.
                long mid = parseId(segments.get(1));
                long page = parseNumber(uri.getQueryParameter("page"));
                if (mid > 0) {
                    final String module = segments.get(0);
                    switch (module) {
                        case "department":
                            DoctorViewModel user = ApplicationManager.getLoginUser();
                            if (user == null) {
                                return from;
                            }
                            if (page >= 0) {
                                return jumpToPatientChat(from, mid, user.getDeptId(), (int) page, null);
                            } else {
                                return jumpToPatientChat(from, mid, user.getDeptId(), false, null);
                            }
                        case "patient":
                            if (page >= 0) {
                                return jumpToPatientChat(from, mid, -1, (int) page, null);
                            } else {
                                return jumpToPatientChat(from, mid, -1, false, null);
                            }
                    }
                }
            }
        }
        return from;
    }

    /**
     * Only the group helper that takes a message runs it through Uri.encode, so spaces or '&' in
     * the message cannot break the query string.
     */
    public static void toFriendChat(Context context, long id) {
        Route.to(context, "xr://chat.friend?doctorId=" + id);
    }

    public static void toGroupChat(Context context, long id) {
        Route.to(context, "xr://chat.groupChat?groupId=" + id);
    }

    public static void toGroupChat(Context context, long id, String msg){
        Route.to(context, "xr://chat.groupChat?groupId=" + id + "&message=" + Uri.encode(msg));
    }

    public static void toSupportChat(Context context) {
        Route.to(context, "xr://xiaoxing");
    }

    /**
     * Commits with commitAllowingStateLoss, so it does not throw after onSaveInstanceState. The
     * animations are set before hide and show because a transaction applies them only to
     * operations added after the call. The returned showFrag is what callers keep as the current
     * fragment.
     */
    public BaseFragment jump(BaseFragment hideFrag, BaseFragment showFrag, boolean needAnim) {
        FragmentTransaction tran = mFragmentManager.beginTransaction();

        if(!showFrag.isAdded()){
            tran.add(R.id.fl_container, showFrag, showFrag.getClass().getName());
        }
        if (showFrag != hideFrag) {
            if (hideFrag != null) {
                if (needAnim) {
                    tran.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
                }
                tran.hide(hideFrag).show(showFrag).commitAllowingStateLoss();
            }
        }
        return showFrag;
    }

    /**
     * Plays the reverse slide and adds the step to the back stack, so pressing back undoes it. It
     * uses a plain commit(), unlike jump().
     */
    public BaseFragment exit(BaseFragment nowFrag, BaseFragment nextFrag) {
        if (nowFrag != nextFrag) {
            mFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out)
                    .hide(nowFrag)
                    .addToBackStack(null)

                    .show(nextFrag)
                    .commit();
        }
        return nextFrag;
    }

    /**
     * Gives -1 for null, empty or non-numeric text (for example "12a"). Callers in the path branch
     * require a positive id.
     */
    private static long parseId(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                return Long.parseLong(val);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Gives -1 when the page is absent or not a number. Callers read any negative value as "no
     * page" and choose the scroll-bottom overload instead.
     */
    private static long parseNumber(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                return Long.parseLong(val);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public static String getUrl(int type, long id, int page) {
        String url;
        Uri.Builder builder = null;
        switch (type) {
            case 0:
                url = "xr://chat.patient";
                builder = Uri.parse(url).buildUpon()
                        .appendQueryParameter("patientId", String.valueOf(id));
                break;
            case 1:
                url = "xr://chat.department";
                builder = Uri.parse(url).buildUpon()
                        .appendQueryParameter("patientId", String.valueOf(id));
                break;
            default:
                url = "";
                break;
        }
        if (builder != null) {
            if (page >= 0) {
                builder.appendQueryParameter("page", String.valueOf(page));

            }
            url = builder.build().toString();
        }
        return url;
    }

    /**
     * dId only chooses between the department URL and the patient URL and is not put in the URL;
     * jumpToChat later takes the department from the logged-in user.
     */
    public static void startPatientChat(Context context, long pid, long dId, int page) {
        start(context, new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(getUrl(dId > 0 ? 1 : 0, pid, page))));
    }

    public static void startPatientChat(Context context, long pid, long dId) {
        start(context, new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(getUrl(dId > 0 ? 1 : 0, pid, -1))));
    }

    /**
     * Any failure to start the activity, such as no matching handler, is logged and swallowed. The
     * slide transition is applied only when the context is an Activity.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }
}
