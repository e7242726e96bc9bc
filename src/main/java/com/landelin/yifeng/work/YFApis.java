/*
 * Relative request paths for the pharmacy services. A segment in braces, such as {goodsId} or
 * {remarkId}, stands for a value that varies per request. drug_report is a page path rather than
 * an api path, and it carries its keyword placeholder in a query string instead of a path segment.
 */
package com.landelin.yifeng.work;

public interface YFApis {
    /**
     * 获取药房配置项
     */
    String drug_config = "/api/app/config/yifeng";
    /**
     * 首页
     */
    String drug_home = "/api/drug/index";
    /**
     * 首页列表项
     */
    String drug_home_list = "/api/drug/index/list";
    /**
     * 关键词搜索
     */
    String drug_search = "/api/drug/search";
    /**
     * 关键词搜索H5聚合页
     */
    String drug_report = "/page/drug/search/report?keyword={keyword}";
    /**
     * Lists goods related to a drug, and has no path placeholder, unlike drug_detail.
     */
    String drug_related = "/api/drug/goods/related";
    /**
     * 关键词搜索建议
     */
    String drug_suggest = "/api/drug/search/suggest";
    /**
     * 查询科室分类列表
     */
    String drug_category_detail = "/api/drug/class/list/{drugMajorCategoryId}/{drugMinorCategoryId}";
    /**
     * 查询药品详情
     */
    String drug_detail = "/api/drug/goods/{goodsId}";
    /**
     * 收藏药品
     */
    String favorite_drug = "/api/drug/{drugId}/collect";
    /**
     * 取消收藏药品
     */
    String un_favorite_drug = "/api/drug/{drugId}/uncollect";
    /**
     * 药品收藏列表
     */
    String favorite_list = "/api/drug/collect/list";
    /**
     * 第一个tab的热推药品
     */
    String drug_recommend = "/api/drug/{patientId}/recommend";
    /**
     * 第二个tab的历史推荐记录
     */
    String drug_history = "/api/drug/recommend/history";
    /**
     * 第三个tab的常用模板
     */
    String drug_template = "/api/drug/template";
    /**
     * Uses the same base as drug_template with the template id appended, so it addresses one
     * template.
     */
    String delete_drug_template = "/api/drug/template/{templateId}";
    /**
     * 正在推荐的患者查询
     */
    String drug_patient_recommend = "/api/drug/patient/recommend/{prId}";
    /**
     * 点击历史推荐记录的checkIn
     */
    String recommend_goods = "/api/drug/recommend/{id}/goods";
    /**
     * 查询药品库存
     */
    String drug_stock = "/api/drug/stock";
    /**
     * 获取诊断列表
     */
    String drug_diagnosis = "/api/drug/{patientId}/diagnosis";
    /**
     * 添加备注
     */
    String add_remark = "/api/drug/remark";
    /**
     * 获取商家定义的所有备注
     */
    String remark = "/api/drug/remarks";
    /**
     * 删除备注
     */
    String delete_remark = "/api/drug/remark/{remarkId}";
    /**
     * Is the identical string to delete_remark; both address one remark by its id.
     */
    String update_remark = "/api/drug/remark/{remarkId}";
}
