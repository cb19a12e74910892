package com.fenbemex.inovel.common.umeng.handler;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.common.umeng.model.PushModel;
import com.fenbemex.inovel.main.MainPage;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * A tapped notification whose custom payload is {"nid":"<book id>"} opens MainPage with the id as
 * the "UMessage" extra (a running MainPage gets it in onNewIntent); MainPage then opens the book.
 */
public class CustomNotificationHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        PushModel model = StringUtils.isValid(msg.custom) ? JSON.parseObject(msg.custom, PushModel.class) : null;
        Intent intent = new Intent(context, MainPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (model != null) intent.putExtra("UMessage", model.nid);
        context.startActivity(intent);
    }
}
