/*
 * Reports Umeng analytics events through MobclickAgent, either as a bare event id or with a string
 * map of attributes. The instance is a lazily created singleton. init must run before
 * event_main_tab, because it loads the tab ids from a string-array resource. The nested classes
 * hold event ids read from string resources when each class is initialized, using the context from
 * ActivityMonitor, so that context must be ready before any of those classes is first touched.
 */
package com.fenbemex.inovel.main.util;

import android.content.Context;

import com.ap.base.ActivityMonitor;
import com.ap.base.element.PageParamBase;
import com.ap.base.resource.ResourceUtils;
import com.umeng.analytics.MobclickAgent;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.module.store.model.BookStatus;
import com.fenbemex.inovel.module.store.model.Categories_DataModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  umeng 统计手机用户的一些习惯信息
 */
public class UmengEventUtil {

    /**
     * Tab event ids in array order, so index i belongs to tab position i. Null until init runs.
     */
    private List<String> agentOnEventTabs;

    private UmengEventUtil() {

    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization creates
     * exactly one instance, even when several threads call at once.
     */
    public static final UmengEventUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final UmengEventUtil INSTANCE = new UmengEventUtil();
    }


    /**
     * Each call replaces the list. Arrays.asList returns a fixed-size list backed by the resource
     * array.
     */
    public void init(Context c) {
        agentOnEventTabs = Arrays.asList(c.getResources().getStringArray(R.array.EVENT_ID_main_tab_event));
    }


    /////////////////////////////主页///////////////////////////////////////////////////

    public void event_main_tab(Context c, int position) {
        // position must be within the array. With three ids, position 3 throws
        // IndexOutOfBoundsException, and a call before init throws NullPointerException.
        MobclickAgent.onEvent(c,agentOnEventTabs.get(position));
    }

    //首页各事件
    public void event_main_tab_home(Context c, String eventId) {
        // Sent without attributes. The same single-id form is used by the mine, login, book-info,
        // history, mark and read methods below.
        MobclickAgent.onEvent(c,eventId);
    }

    //书城各事件
    public void event_main_tab_store(Context c,String eventId, String gender, Categories_DataModel primaryCategory, BookStatus status) {
        // primaryCategory and status must be non-null because their name fields are read; gender
        // goes under the "gender" key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("gender" , gender);
        map.put("category" , primaryCategory.name);
        map.put("status" , status.name);
        MobclickAgent.onEvent(c, eventId , map);
    }

    //充值界面各事件
    public void event_main_tab_recharge_product(Context c,String eventId, String id , String price) {
        // id and price are stored as the strings they arrive as, and null values go in as given.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id" , id);
        map.put("price" , price);
        MobclickAgent.onEvent(c, eventId  , map);
    }
    public void event_main_tab_recharge_type(Context c,String eventId, String id , String price, String checkChannelId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id" , id);
        map.put("price" , price);
        // Only the exact string "1" gives the WeChat Pay label. Any other value, including null,
        // gives the Alipay label, and "1".equals never throws on null.
        map.put("type" ,"1".equals(checkChannelId) ? "微信支付" : "支付宝支付");
        MobclickAgent.onEvent(c, eventId , map);
    }
    public void event_main_tab_recharge_status(Context c,String eventId, String id , String price, String payType , String status ,String fromArticleName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id" , id);
        map.put("price" , price);
        // payType goes under "type" and the source article's name under "from".
        map.put("type" ,payType);
        // Carries the status string given by the caller.
        map.put("status" , status);
        map.put("from" , fromArticleName);
        MobclickAgent.onEvent(c,eventId  , map);
    }

    //会员页面各事件
    public void event_main_tab_mine(Context c, String eventId) {
        MobclickAgent.onEvent(c, eventId );
    }

    //登入各事件
    public void event_page_login(Context c,String eventId) {
        MobclickAgent.onEvent(c,eventId);
    }

    //书籍信息界面各事件
    public void event_page_book_info(Context c,String eventId) {
        MobclickAgent.onEvent(c,eventId);
    }

    //阅读历史各事件
    public void event_page_read_history(Context c,String eventId) {
        MobclickAgent.onEvent(c,eventId);
    }

    //书签各事件
    public void event_page_mark(Context c,String eventId) {
        MobclickAgent.onEvent(c,eventId);
    }

    //阅读界面
    public void event_page_read(Context c,String eventId) {
        MobclickAgent.onEvent(c, eventId);
    }

    /**
     * Each id is read once, when this class is initialized, and then kept as a constant. Resource
     * changes after that point, such as a locale switch, do not update them.
     */
    public static class PageEventReadParams extends PageParamBase {
        public static final String EVENT_ID_page_read_back = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_read_back);

        public static final String EVENT_ID_page_read_mark = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_read_mark);

        public static final String EVENT_ID_page_read_cate = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_read_cate);

        public static final String EVENT_ID_page_read_lightness = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_read_lightness);

        public static final String EVENT_ID_page_read_progress = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_read_progress);

        public static final String EVENT_ID_page_read_setting = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_read_setting);
    }

    /**
     * Ids for viewing and deleting a bookmark, read from resources on first use of the class.
     */
    public static class PageEventMarkParams extends PageParamBase {
        //书签查看
        public static final String EVENT_ID_page_book_info_mark_look = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_book_info_mark_look);
        //删除
        public static final String EVENT_ID_page_book_info_mark_delete = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_book_info_mark_delete);
    }

    /**
     * Ids for deleting one history entry and for clearing all of them.
     */
    public static class PageEventReadHistoryParams extends PageParamBase {
        //删除
        public static final String EVENT_ID_page_book_info_read_history_delete = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_book_info_read_history_delete);
        //清空
        public static final String EVENT_ID_page_book_info_read_history_clear = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_book_info_read_history_clear);
    }

    /**
     * Ids for reading and for opening a category from the book info page.
     */
    public static class PageEventBookInfoParams extends PageParamBase {
        //阅读
        public static final String EVENT_ID_page_book_info_read = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_book_info_read);

        //分类
        public static final String EVENT_ID_page_book_info_cate = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_book_info_cate);
    }

    /**
     * Ids for password login, SMS-code login, requesting a code and opening the protocol page.
     */
    public static class PageEventLoginParams extends PageParamBase {
        //密码登入
        public static final String EVENT_ID_page_login_pwd_login = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_login_pwd_login);
        //验证码登入
        public static final String EVENT_ID_page_login_sms_login = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_login_sms_login);
        //获取验证码
        public static final String EVENT_ID_page_login_get_code = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_login_get_code);
        //协议页面
        public static final String EVENT_ID_page_login_protocol = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_page_login_protocol);
    }

    /**
     * Eight ids for the mine tab entries, from login through logout, each read from its own string
     * resource.
     */
    public static class TabEventMineParams extends PageParamBase {
        //登入
        public static final String EVENT_ID_main_tab_mine_event_login = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_login);
        //个人信息
        public static final String EVENT_ID_main_tab_mine_event_person = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_person);
        //活动
        public static final String EVENT_ID_main_tab_mine_event_activity = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_activity);
        //阅读历史
        public static final String EVENT_ID_main_tab_mine_event_read_history = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_read_history);
        //充值消费
        public static final String EVENT_ID_main_tab_mine_event_consumption = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_consumption);
        //书签
        public static final String EVENT_ID_main_tab_mine_event_mark = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_mark);
        //关于
        public static final String EVENT_ID_main_tab_mine_event_about = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_about);
        //登入注销
        public static final String EVENT_ID_main_tab_mine_event_logout = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_mine_event_logout);
    }

    /**
     * Three ids whose resource names end in _H, for product, type and status.
     */
    public static class TabEventRechargeParams extends PageParamBase {
        //products
        public static final String EVENT_ID_main_tab_recharge_event_product_H = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_recharge_event_product_H);
        //type
        public static final String EVENT_ID_main_tab_recharge_event_type_H = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_recharge_event_type_H);
        //status
        public static final String EVENT_ID_main_tab_recharge_event_status_H = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_recharge_event_status_H);
    }

    /**
     * The field name starts with H_ while its resource name ends with _H, so a search by either
     * spelling alone misses the other.
     */
    public static class TabEventStoreParams extends PageParamBase {
        //书城分类 ＋ 类型 ＋ 进度
        public static final String H_EVENT_ID_main_tab_store_event_category = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_store_event_category_H);
    }

    /**
     * Ids for search and for the male and female "more" entries on the home tab.
     */
    public static class TabEventHomeParams extends PageParamBase {
        //搜索
        public static final String EVENT_ID_main_tab_home_event_search = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_home_event_search);
        //男更多
        public static final String EVENT_ID_main_tab_home_event_more_male = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_home_event_more_male);
        //女更多
        public static final String EVENT_ID_main_tab_home_event_more_female = ResourceUtils.getString(
                ActivityMonitor.getInstance().getContext(), R.string.EVENT_ID_main_tab_home_event_more_female);
    }




}
