package com.landelin.wrapper.http;

public interface XRProtocols {

    String work_site_count = "xr://service.times";

    String work_site_month = "xr://service.month";

    String work_site_follow_free = "xr://service.free";

    String work_site_phone = "xr://service.phone";
}
