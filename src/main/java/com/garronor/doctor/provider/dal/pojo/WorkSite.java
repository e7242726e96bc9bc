/*
 * Holds the home page data that Gson fills from a JSON object, with each field bound by its
 * @SerializedName key. The nested classes model the notice, the tip images and the dashboard
 * sections. None of the classes have setters, so values come only from deserialization. Any
 * section missing from the JSON stays null.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.view.welfare.WelfareCard;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 首页信息对象 <br/>
 */
public class WorkSite implements Serializable {
    @SerializedName("notice")
    Notification notification;

	@SerializedName("dashboard")
	DashboardStanzaResult dashboardResult;

    /**
     * The skill and banner sections are both read into the same ToolTips shape.
     */
    @SerializedName("skill")
    ToolTips toolTips;

    @SerializedName("banner")
    ToolTips banner;

	@SerializedName("presentIntro")
	private List<WelfareCard> welfareCardList;

    /**
     * @Description: 福利中心Item
     * @return:  福利中心Item
     */
    public List<WelfareCard> getWelfareCardList() {
        return welfareCardList;
    }

    /**
     * @Description:  首页通知信息
     * @return: 首页通知信息
     */
    public Notification getNotification(){
        return  notification;
    }

    /**
     * @Description:  技巧提示图
     * @return:  提示图
     */
    public ToolTips getToolTips(){
        return  toolTips;
    }

    /**
     * @Description: 横幅提示图
     * @return:   提示图
     */
    public ToolTips getBanner(){
        return  banner;
    }
	
	/**
     * @Description: 仪表盘信息
     */
	public DashboardStanzaResult getDashboardResult() {
		return dashboardResult;
	}


	/**
     * 首页通知，含天气信息 <br/>
     */
    public static class Notification{
        /**
         * The JSON key xiaoxing carries the notice text.
         */
        @SerializedName("xiaoxing")
        private String message;

        @SerializedName("temp")
        private String temperature;

        @SerializedName("pic")
        private String weatherPicUrl;


        public String getMessage(){
            return  message;
        }

        public String getTemperature(){
            return  temperature;
        }

        public String getWeatherPicUrl(){
            return  weatherPicUrl;
        }
    }

    public static class ToolTips{
        /**
         * With no annotation, Gson matches this field to the JSON key url by the field's own name.
         */
        private String url;
        @SerializedName("pic")
        private String picUrl;

        public String getUrl(){
            return  url;
        }

        public String getPicUrl(){
            return  picUrl;
        }
    }

	/**
	 * Wraps the dashboard payload together with its stanza string, matching the nesting found
	 * under the dashboard key.
	 */
	public static class DashboardStanzaResult {
		private DashboardResult dashboard;
		private String stanza;

		public String getStanza() {
			return stanza;
		}

		public DashboardResult getDashboard() {
			return dashboard;
		}
	}

	public static class DashboardResult {
		private List<Dashboard> items;
		/**
		 * This field is package-private, but Gson still binds it to the report key by name.
		 */
		String report;

		public List<Dashboard> getItems() {
			return items;
		}

		public String getReport() {
			return report;
		}
	}


}
