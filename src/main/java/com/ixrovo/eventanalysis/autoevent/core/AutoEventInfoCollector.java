package com.ixrovo.eventanalysis.autoevent.core;

import android.content.Context;
import android.view.View;

import com.ixrovo.eventanalysis.autoevent.AutoEventInfo;
import com.ixrovo.eventanalysis.autoevent.IAutoEventConfig;
import com.ixrovo.eventanalysis.autoevent.TouchViewInfo;

// 自动打点信息收集
public class AutoEventInfoCollector {

    public static native void a(Context context, IAutoEventConfig config, TouchViewInfo touchInfoBuf, String jsonBuf);

    public static native void b(Context context, IAutoEventConfig config, String pageName);

    public static native void c(Context context, TouchViewInfo touchInfoBuf, AutoEventInfo eventInfoSave);

    public static native String d(Context context, View view);

}
