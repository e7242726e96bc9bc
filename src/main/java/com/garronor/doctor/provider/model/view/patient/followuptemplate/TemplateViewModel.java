/*
 * Turns the template's patterns, stored as a JSON array string, into a list of
 * FollowUpTemplatePatternViewModel objects. Each array element supplies a name and a gap, plus
 * optional document and survey objects from which only id and title are kept.
 */
package com.garronor.doctor.provider.model.view.patient.followuptemplate;

import com.garronor.doctor.provider.dal.pojo.Template;
import com.landelin.hippo.utils.JsonUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateViewModel extends Template implements Serializable{

    /**
     * Log tag passed to Logger when parsing fails.
     */
    public static String TAG = "TemplateViewModel";

    public TemplateViewModel(Template template){
        super(template);
    }

    public TemplateViewModel(){
    }

    /**
     * | 获取随访Pattern
     * |--@return List<FollowUpTemplatePatternViewModel> 随访封装类列表
     */
    public List<FollowUpTemplatePatternViewModel> getPatternsToObject(){
        List<FollowUpTemplatePatternViewModel> patterns = new ArrayList<>();
        // A null or empty patterns value yields an empty list without any parsing.
        if(ValueUtils.isEmpty(this.getPatterns()))
            return patterns;
        try {
            JSONArray patternsArray = new JSONArray(this.getPatterns());
            int length = patternsArray.length();
            for(int i = 0 ; i < length ; i++){
                FollowUpTemplatePatternViewModel pattern = new FollowUpTemplatePatternViewModel();
                JSONObject patternObject = patternsArray.getJSONObject(i);
                pattern.setName(JsonUtils.getString(patternObject, "name"));
                pattern.setGap(JsonUtils.getInt(patternObject,"gap"));
                if(!patternObject.isNull("document")) {
                    // The document value is read as a string and parsed again as a separate JSON
                    // object; survey below is handled the same way.
                    JSONObject documentObject = new JSONObject(patternObject.getString("document"));
                    if(documentObject != null) {
                        HashMap<Object, Object> document = new HashMap<>();
                        // get throws JSONException when id or title is missing, and the catch
                        // below then ends the whole loop.
                        document.put("id", documentObject.get("id"));
                        document.put("title", documentObject.get("title"));
                        pattern.setDocument(document);
                    }
                }
                if(!patternObject.isNull("survey")) {
                    JSONObject surveyObject = new JSONObject(patternObject.getString("survey"));
                    if (surveyObject != null) {
                        HashMap<Object, Object> survey = new HashMap<>();
                        survey.put("id", surveyObject.get("id"));
                        survey.put("title", surveyObject.get("title"));
                        pattern.setSurvey(survey);
                    }
                }
                patterns.add(pattern);
            }
        } catch (JSONException e) {
            // On any parse error the list is returned holding the patterns finished so far; for
            // example, if the second of three elements has a document without a title, only the
            // first pattern is returned.
            Logger.e(TAG,e);
        }
        return patterns;
    }

}
