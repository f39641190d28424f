package velreto.app.wifishare;

public final class R {
    public static final class array {
        public static final int chroot_list_preference = 0x7f050000;
        public static final int chroot_values_list_preference = 0x7f050001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blue = 0x7f060001;
        public static final int clear = 0x7f060000;
        public static final int press = 0x7f060002;
    }
    public static final class drawable {
        public static final int about = 0x7f020000;
        public static final int actionbar_bg = 0x7f020001;
        public static final int app = 0x7f020002;
        public static final int btn_bottom_last_normal = 0x7f020003;
        public static final int btn_bottom_last_pressed = 0x7f020004;
        public static final int contentbar = 0x7f020005;
        public static final int ic_settings_focus = 0x7f020006;
        public static final int icon = 0x7f020007;
        public static final int notification = 0x7f020008;
        public static final int selector_btn = 0x7f020009;
        public static final int selector_settings = 0x7f02000a;
        public static final int switch_off = 0x7f02000b;
        public static final int switch_on = 0x7f02000c;
        public static final int wifi_state0 = 0x7f02000d;
        public static final int wifi_state4 = 0x7f02000e;
    }
    public static final class id {
        public static final int ad = 0x7f0a0007;
        public static final int btn_settings = 0x7f0a0000;
        public static final int instruction = 0x7f0a0005;
        public static final int ip_address = 0x7f0a0006;
        public static final int menu_about = 0x7f0a0009;
        public static final int menu_apps = 0x7f0a0008;
        public static final int start_stop_button = 0x7f0a0003;
        public static final int start_stop_button_text = 0x7f0a0004;
        public static final int wifi_state = 0x7f0a0002;
        public static final int wifi_state_image = 0x7f0a0001;
    }
    public static final class layout {
        public static final int setting = 0x7f030000;
        public static final int wifishare = 0x7f030001;
    }
    public static final class menu {
        public static final int menu = 0x7f090000;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int instruction = 0x7f070001;
        public static final int instruction_pre = 0x7f070002;
        public static final int no_wifi = 0x7f070003;
        public static final int notif_server_starting = 0x7f070004;
        public static final int notif_title = 0x7f070005;
        public static final int start_server = 0x7f070006;
        public static final int stop_server = 0x7f070007;
        public static final int storage_warning = 0x7f070008;
        public static final int wifi_state = 0x7f070009;
        public static final int menu_about = 0x7f07000a;
        public static final int menu_apps = 0x7f07000b;
        public static final int close = 0x7f07000c;
        public static final int google_play = 0x7f07000d;
        public static final int settings_label = 0x7f07000e;
        public static final int username_label = 0x7f07000f;
        public static final int username_default = 0x7f070010;
        public static final int password_label = 0x7f070011;
        public static final int password_default = 0x7f070012;
        public static final int show_password_label = 0x7f070013;
        public static final int show_password_default = 0x7f070014;
        public static final int portnumber_label = 0x7f070015;
        public static final int portnumber_default = 0x7f070016;
        public static final int chroot_label = 0x7f070017;
        public static final int chroot_default = 0x7f070018;
        public static final int wakelock_label = 0x7f070019;
        public static final int wakelock_default = 0x7f07001a;
        public static final int port_validation_error = 0x7f07001b;
        public static final int custom_title = 0x7f07001c;
        public static final int ok = 0x7f07001d;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
    }
    public static final class xml {
        public static final int settings = 0x7f040000;
    }
}
