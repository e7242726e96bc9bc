/*
 * Request body that wraps a list of Expression objects under the JSON key data and offers only a
 * setter.
 */
package com.garronor.doctor.provider.model.network.http.request;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Expression;

import java.util.List;

public class ExpressionBody {

    @SerializedName("data")
    private List<Expression> data;

    public void setData(List<Expression> data) {
        this.data = data;
    }

}
