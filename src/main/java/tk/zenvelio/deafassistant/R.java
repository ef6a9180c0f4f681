package tk.zenvelio.deafassistant;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int zoom_in=0x7f040002;
        public static final int zoom_out=0x7f040003;
    }
    public static final class array {
        public static final int backgrounds=0x7f060006;
        public static final int backgroundsValues=0x7f060007;
        public static final int bubble1=0x7f060002;
        public static final int bubble1Values=0x7f060003;
        public static final int bubble2=0x7f060004;
        public static final int bubble2Values=0x7f060005;
        public static final int fontColor=0x7f06000a;
        public static final int fontColorValues=0x7f06000b;
        public static final int fontSize=0x7f060008;
        public static final int fontSizeValues=0x7f060009;
        public static final int language=0x7f060000;
        public static final int languageValues=0x7f060001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int b1_1=0x7f020000;
        public static final int b1_2=0x7f020001;
        public static final int b2_1=0x7f020002;
        public static final int b2_2=0x7f020003;
        public static final int b3_1=0x7f020004;
        public static final int b3_2=0x7f020005;
        public static final int b4_1=0x7f020006;
        public static final int b4_2=0x7f020007;
        public static final int bg1=0x7f020008;
        public static final int bg2=0x7f020009;
        public static final int bg3=0x7f02000a;
        public static final int bg4=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int ic_widget=0x7f02000d;
        public static final int mic=0x7f02000e;
        public static final int micr=0x7f02000f;
        public static final int send=0x7f020010;
        public static final int tour_1=0x7f020011;
        public static final int tour_2=0x7f020012;
        public static final int tour_3=0x7f020013;
        public static final int widget=0x7f020014;
    }
    public static final class id {
        public static final int action_clear=0x7f0b0013;
        public static final int action_settings=0x7f0b0014;
        public static final int action_tour=0x7f0b0015;
        public static final int app=0x7f0b0011;
        public static final int b1=0x7f0b0012;
        public static final int buttomLayout=0x7f0b0001;
        public static final int imageView1=0x7f0b000e;
        public static final int l1=0x7f0b000a;
        public static final int l2=0x7f0b000d;
        public static final int l3=0x7f0b000f;
        public static final int main_layout=0x7f0b0000;
        public static final int mainlayout=0x7f0b0008;
        public static final int message=0x7f0b0002;
        public static final int record=0x7f0b0004;
        public static final int scrollView=0x7f0b0006;
        public static final int send=0x7f0b0003;
        public static final int settings=0x7f0b0010;
        public static final int stop=0x7f0b0005;
        public static final int svLayout=0x7f0b0007;
        public static final int textView1=0x7f0b000b;
        public static final int textView2=0x7f0b000c;
        public static final int viewFlipper=0x7f0b0009;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int tour=0x7f030001;
        public static final int widget=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f080001;
        public static final int app_name=0x7f080000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
        public static final int widget_provider=0x7f050001;
    }
}
