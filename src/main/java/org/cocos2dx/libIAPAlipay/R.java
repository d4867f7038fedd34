package org.cocos2dx.libIAPAlipay;

public final class R {
    public static final class style {
        public static final int Theme_UPPay=0x7f06000e;
    };
};
