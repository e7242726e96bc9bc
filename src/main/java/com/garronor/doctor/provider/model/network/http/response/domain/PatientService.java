package com.garronor.doctor.provider.model.network.http.response.domain;

import java.io.Serializable;

public class PatientService implements Serializable {
	//serviceName	String	Y	服务显示名称,如“就医绿通”，“云检验”
	public String serviceName;
	//logo	String	Y	图标url
	public String logo;
	//url	String	Y	访问地址
	public String url;
	//price	long	Y	单位分
	public long price;
	//serviceId	long	Y	关联服务主表id
	public long serviceId;
	//unit	String	Y	显示一个基准date!!! i.e.. 每人/每年"
	public String unit;
	//title	String	Y	说明性文字
	public String title;

	/**
	 * Has no note in the field table above.
	 */
	public boolean modifiable;
}
