package com.galvovel.aksimobile;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_next_item=0x7f020000;
        public static final int ic_action_previous_item=0x7f020001;
        public static final int ic_action_remove=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int screen=0x7f020004;
    }
    public static final class menu {
        public static final int activity_aksimobile=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_exit=0x7f040005;
        public static final int menu_inicio=0x7f040006;
        public static final int menu_minimize=0x7f040007;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_aksimobile=0x7f040003;
        public static final int title_launcher_aksimobile=0x7f040004;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
    public static final class xml {
        public static final int config=0x7f030000;
    }
}
