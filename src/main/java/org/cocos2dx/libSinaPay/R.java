package org.cocos2dx.libSinaPay;

public final class R {
    public static final class style {
        public static final int dialog=0x7f060000;
        public static final int Theme_Translucent=0x7f060001;
        /** 小号标准字
         */
        public static final int font_small_standard=0x7f060003;
        /** 标准字
         */
        public static final int font_standard=0x7f060002;
        /** 一般备注字
         */
        public static final int font_note=0x7f060004;
        /** 小号备注字
         */
        public static final int font_small_note=0x7f060005;
        /** 按钮字1
         */
        public static final int font_btn=0x7f060007;
        /** 小号标题字
         */
        public static final int font_title=0x7f060008;
        /** 橙色字
         */
        public static final int font_orange=0x7f060009;
        /** 蓝色字
         */
        public static final int font_blue=0x7f06000a;
        /** 深灰字
         */
        public static final int font_gray=0x7f06000b;
        /** 提示字1
         */
        public static final int font_hit=0x7f060006;
        /** 进度条标识
         */
        public static final int ProgressBar_Mini = 0x7f06000c;
        /** Application theme.
         */
        public static final int AppTheme=0x7f06000d;
    };
    public static final class string {
        public static final int title_activity_main = 0x7f050000;
    };
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int upgrade_activity=0x7f030008;
        public static final int user_defined_activity=0x7f030009;
        public static final int good_list_item=0x7f030005;
        public static final int web_view=0x7f03000a;
    };
    public static final class id {
        public static final int stopUpdate=0x7f070022;
        public static final int updateL=0x7f070020;
        public static final int progress=0x7f070023;
        public static final int progressNum=0x7f070024;
        public static final int test=0x7f070026;
        public static final int otherEnvironment=0x7f070025;
        public static final int adjust=0x7f070028;
        public static final int formal=0x7f070027;
        public static final int orderId=0x7f070029;
        public static final int orderIdValue=0x7f07002a;
        public static final int orderAmount=0x7f07002b;
        public static final int merchantAcctId=0x7f07002c;
        public static final int pid=0x7f07002d;
        public static final int merchantIdentityType=0x7f07002e;
        public static final int merchantIdentity=0x7f07002f;
        public static final int shopSecret=0x7f070030;
        public static final int bgUrl=0x7f070031;
        public static final int describe=0x7f070014;
        public static final int price=0x7f070012;
        public static final int name=0x7f070013;
        public static final int progressL=0x7f070021;
        public static final int shareBtn=0x7f070001;
        public static final int goodsList=0x7f070002;
        public static final int userDefined=0x7f070000;
        public static final int signInfo=0x7f070032;
        public static final int signInfoValue=0x7f070033;
        public static final int shareFlag=0x7f070034;
        public static final int sshareFlagValue=0x7f070035;
        public static final int sharingFlagValue=0x7f070036;
        public static final int sharingDataValue=0x7f070037;
        public static final int preauthFlagValue=0x7f070038;
        public static final int expiredTimeValue=0x7f070039;
        public static final int payTypeValue=0x7f07003a;
        public static final int pay=0x7f07003b;
        public static final int qWeb=0x7f07003c;
    };
    public static final class drawable {
        public static final int ic_launcher=0x7f020006;
        public static final int progress_bg=0x7f020008;
        public static final int progress_layout_bg=0x7f020009;
        public static final int progress_slot_bg=0x7f02000a;
        public static final int progressbar_mini=0x7f02000b;
        public static final int upgrade_stop_bg=0x7f020010;
        public static final int ic_action_search=0x7f020005;
    };
    public static final class dimen {
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
        public static final int padding_large=0x7f040002;
    };
};
