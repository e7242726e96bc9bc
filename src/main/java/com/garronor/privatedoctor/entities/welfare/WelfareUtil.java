/*
 * Holds the constants for gift kind, gift tracking status and task status, and the static helpers
 * that read and interpret gift state. getUpdatedInstance parses the stored welfare-status JSON
 * into a response. getCurrentCreatedGift and getGiftFromGifts pick gifts out of that data.
 * getGiftUrlFromGift joins a gift with the shared Welfare catalog from getAllWelfares to build an
 * image URL. Two static caches are created lazily under the class lock: the welfare map and an
 * empty status response.
 */
package com.garronor.privatedoctor.entities.welfare;

import com.garronor.doctor.provider.Constants;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.UserPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.Gift;
import com.garronor.doctor.provider.model.network.http.response.common.WelfareStatusResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.welfare.common.Welfare;
import com.garronor.privatedoctor.entities.welfare.common.impl.WelfareBadge;
import com.garronor.privatedoctor.entities.welfare.common.impl.WelfareNoteBook;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class WelfareUtil implements Serializable{

    public static final String TAG = "WelfareUtil";

    private int trackStatus;

    private int typ;
    /**
     * 笔记本
     */
    public static final int TYP_NOTEBOOK = 0;

    /**
     * 本芯
     */
    public static final int TYP_BADGE = 1;

    /**
     * The tracking states run in order from created, through submitted, confirmed and sent, to
     * received; they are compared against Gift.getStatus.
     */
    public static final int TRACK_STATUS_CREATED = 0;

    public static final int TRACK_STATUS_SUBMITTED = 1;

    public static final int TRACK_STATUS_CONFIRMED = 2;

    /**
     * 已发货
     */
    public static final int TRACK_STATUS_SENT = 3;

    /**
     * 已收货
     */
    public static final int TRACK_STATUS_RECEIVED = 4;

    private static WelfareStatusResponse welfareStatus;

    private static HashMap<Integer, Welfare> welfares;

    public static final String[] TYP_WELFARE_NOTEBOOK_FORMAT = {"上下翻页", "左右翻页"};

    public static final int[] TYP_WELFARE_NOTEBOOK_COLOR = {R.drawable.shape_corners_gray, R.drawable.shape_corners_gray, R.drawable.shape_corners_gray, R.drawable.shape_corners_gray};

    public static final String[] TYP_WELFARE_BADGE_FORMAT = {"方形挂牌", "圆形挂牌"};

    /**
     * Builds the map on first call, keyed by each Welfare's own getTyp, so the notebook goes under
     * 0 and the badge under 1. Every later call returns the same live map, so any change a caller
     * makes to it is seen by all callers.
     */
    public static synchronized HashMap<Integer, Welfare> getAllWelfares(){
        if(welfares == null){
            welfares = new HashMap<Integer, Welfare>();
            WelfareNoteBook noteBook = new WelfareNoteBook();
            welfares.put(noteBook.getTyp(), noteBook);
            WelfareBadge badge = new WelfareBadge();
            welfares.put(badge.getTyp(), badge);
        }
        return welfares;
    }

    public static final int[] TYP_WELFARE_BADGE_COLOR = {R.drawable.shape_corners_gray, R.drawable.shape_corners_gray};

    public static final int TASK_STATUS_TAKE = 0;

    public static final int TASK_STATUS_SHARE = 1;

    public static final int TASK_STATUS_CUSTOM = 2;

    public final static int TASK_STATUS_DOWN = 3;

    /**
     * Only static members are used, so no instance is created here.
     */
    private WelfareUtil(){}

    /**
     * Lazily creates an empty response and keeps it in a static field; nothing here loads it from
     * storage or replaces it later.
     */
    public static synchronized WelfareStatusResponse getInstance(){
        if(welfareStatus==null){
            welfareStatus = new WelfareStatusResponse();
        }
        return welfareStatus;
    }

    /**
     * Builds a fresh response on each call and does not touch the cached welfareStatus. It falls
     * back to an empty response when the preference row is absent or the DAO throws SQLException.
     */
    public static synchronized WelfareStatusResponse getUpdatedInstance(){

        WelfareStatusResponse response = new WelfareStatusResponse();
        try {
            UserPreferenceDao userPreferenceDao = (UserPreferenceDao) DatabaseHelper.getXDao(DaoAlias.USER_PREFERENCE);
            // The row is checked before getValue is read from it, because a missing row would make
            // that call fail.
            if (userPreferenceDao.queryForId(Constants.UserPreferenceType.WELFARE_STATUS) == null) {
                return response;
            }
            String jsonStr = userPreferenceDao.queryForId(Constants.UserPreferenceType.WELFARE_STATUS).getValue();
            response = GsonHelper.getGsonInstance().fromJson(jsonStr, WelfareStatusResponse.class);
        }catch (SQLException e){
        }
        return response;
    }

    /**
     * The loop does not stop at the first match, so with several created gifts the last one in
     * list order is returned; it returns null when none has the created status.
     */
    public static Gift getCurrentCreatedGift(){
        List<Gift> gifts = getUpdatedInstance().getGifts();
        Gift gift = null;
        for(Gift tmp : gifts){
            if(tmp.getStatus()==TRACK_STATUS_CREATED)gift = tmp;
        }
        return gift;
    }

    /**
     * @return 返回数组，第一个元素为笔记本，第二个元素为本芯
     */
    public static Gift[] getGiftFromGifts(List<Gift> gifts){
        // Slot 0 takes a gift of type 0 and slot 1 a gift of type 1; a later gift of the same type
        // overwrites an earlier one, and other types are ignored. A list that ValueUtils reports
        // as empty gives two null slots.
        Gift array[] = new Gift[2];
        if(ValueUtils.isEmpty(gifts)) return array;
        for(Gift gift : gifts){
            switch (gift.getType()){
                case 0:{
                    array[0] = gift;
                }break;
                case 1:{
                    array[1] = gift;
                }break;
            }
        }
        return array;
    }

    /**
     * Example: for a notebook gift with layout 1 and colour 2, the keys resolve to "notebook",
     * allFormat(1) = "up" and allColors(2) = "blue", giving …/notebook_up_blue.jpg. Layout and
     * colour are looked up in the global tables, not in the welfare's own lists. An unmapped index
     * returns null from the SparseArray, which throws on the next call; the exception is logged
     * and null is returned, as it is for an unknown type or a null type key.
     */
    public static String getGiftUrlFromGift(Gift gift){
        String config_url = "http://assets.example/YOUR_APP_ID/static/mobile/gift/xxhdpi/#{type}_#{format}_#{color}.jpg";

        Welfare welfare = getAllWelfares().get(gift.getType());

        if(welfare!=null){
            if(welfare.getTypUrlKey()==null) return null;
            try {
                return config_url.replace("#{type}", welfare.getTypUrlKey())
                        .replace("#{format}", welfare.allFormat.get(gift.getStyle().getLayout()).getFormatUrlkey())
                        .replace("#{color}", welfare.allColors.get(gift.getStyle().getColor()).getColorUrlkey());
            }catch (Exception e){
                Logger.e(TAG, e);
                return null;
            }

        }
        return null;
    }
}
