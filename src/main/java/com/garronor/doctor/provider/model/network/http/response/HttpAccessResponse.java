package com.garronor.doctor.provider.model.network.http.response;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.io.Serializable;

/**
 * Http请求返回结果父类。所有针对http请求的返回结果都应继承此类
 *
 */
public class HttpAccessResponse extends XRResponse implements Serializable{

}
