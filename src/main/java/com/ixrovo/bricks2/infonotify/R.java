package com.ixrovo.bricks2.infonotify;

public final class R {
    public static final class string {

        public static final int notify_content = 2131755448;

        public static final int app_name = 2131755055;
    }
}
