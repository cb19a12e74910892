/*
 * A message posted on the EventBus, made of a type string from the constants below and an optional
 * payload object. For example, EventsProxyImpl posts one typed _turn_recharge_ with no payload
 * when a response carries the recharge error code.
 */
package com.fenbemex.inovel.event;

/**
 * 事件  总线  消息传递类
 */
public class MsgEvent {

    public static final String MsgEventType_PAY_STATE = "_pay_state_";

    public static final String MsgEventType_COUNTDOWN_TIMER = "_count_down_timer_";

    public static final String MsgEventType_UPDATE_LOGIN_STATE = "_update_login_state_";

    public static final String MsgEventType_TURN_STORE = "_turn_store_";

    public static final String MsgEventType_TURN_MINE = "_turn_mine_";

    public static final String MsgEventType_TURN_READ = "_turn_read_";

    public static final String MsgEventType_READ_SUCCESS = "_read_success_";

    public static final String MsgEventType_READ_LOGIN = "_read_login_";

    public static final String MsgEventType_READ_RECHARGE = "_read_recharge_";

    public static final String MsgEventType_TURN_RECHARGE = "_turn_recharge_";

    /**
     * Differs from MsgEventType_TURN_RECHARGE only by the extra trailing underscore, so
     * subscribers comparing types treat the two as separate events.
     */
    public static final String MsgEventType_TURN_RECHARGE_ = "_turn_recharge__";

    public static final String MsgEventType_UPDATA_MONEY = "_update_money_";

    public static final String MsgEventType_UPDATA_STORE = "_update_store_";

    public static final String MsgEventType_NETWORK_CHANGE = "_network_state_change_";

    public static final String MsgEventType_UPDATA_USERINFO = "_update_user_info_";

    public Object object;

    public String type;

    /**
     * Leaves type null, so subscribers that compare getType against the constants should expect a
     * null type.
     */
    public MsgEvent(Object msg) {
        this.object = msg;
    }

    /**
     * The payload stays null; used for signals that need only a type.
     */
    public MsgEvent(String type) {
        this.type = type;
    }

    public MsgEvent(String type, Object object) {
        this.type = type;
        this.object = object;
    }


    public Object getMsg() {
        return object;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
