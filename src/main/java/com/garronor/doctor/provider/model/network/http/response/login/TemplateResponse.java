/*
 * Template response that adds an array of FollowUpTemplatePattern entries to the inherited
 * Template fields; the array is stored and returned exactly as given.
 */
package com.garronor.doctor.provider.model.network.http.response.login;

import com.garronor.doctor.provider.dal.pojo.FollowUpTemplatePattern;
import com.garronor.doctor.provider.dal.pojo.Template;

public class TemplateResponse extends Template{
    private FollowUpTemplatePattern[] pattern;

    public FollowUpTemplatePattern[] getPattern() {
        return pattern;
    }

    public void setPattern(FollowUpTemplatePattern[] pattern) {
        this.pattern = pattern;
    }
}
