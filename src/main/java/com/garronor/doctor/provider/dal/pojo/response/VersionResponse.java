package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.UpdateInfo;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

/**
 * 版本信息, 最新的在前
 */
public class VersionResponse extends XRResponse {

    @SerializedName("versions")
    private List<UpdateInfo> versions;

    public List<UpdateInfo> getVersions() {
        return versions;
    }
}
