/*
 * Holds one payment option as shown in a payment list: a mode code from the MODE_ constants, an
 * enabled flag, a name, a card number, helper text with a flag for showing it, and an icon
 * resource id. The constructors chain from the widest one down to the one-argument form. Each
 * setter returns the same instance, so setters can be chained after any constructor.
 */
package com.baidu.android.pay.model;

/**
 * Desc: 支付方式类
 */
public class PayMode {
    
    // 全部支付方式
    public static final int MODE_ALL = 0;
    // 余额支付
    public static final int MODE_SURPLUS = 1;
    // 快捷支付（信用卡）
    public static final int MODE_FAST_PAY_CREDIT = 2;
    // 快捷支付（储蓄卡）
    public static final int MODE_FAST_PAY_DEBIT = 3;
    // 快捷支付
    public static final int MODE_FASE_PAY = 4;
    // 短信支付
    public static final int MODE_SMS = 5;
    // 手机充值卡
    public static final int MODE_PHONE_CHARGE_CARD = 6;
    // 游戏充值卡
    public static final int MODE_GAME_CHARGE_CARD = 7;
    // 显示更多
    public static final int MODE_MORE = -1;

    // 支付方式类型
    public int mMode;
    // 是否可用
    public boolean isEnable;

    // 支付方式名称
    public String mName;
    // 适用于余额支付、储蓄卡、信用卡的卡号
    public String mNum;
    // 辅助信息
    public String mAssis;
    // 是否显示辅助信息
    public boolean isShowAssis;
    // 为支付方式设置图标
    public int mIconResId;

    /**
     * Only the mode is set here. isEnable and isShowAssis stay false, mIconResId stays 0, and the
     * string fields stay null until they are set.
     */
    public PayMode(int mode) {
        this.mMode = mode;
    }

    public PayMode(int mode, String name) {
        this(mode);
        this.mName = name;
    }

    public PayMode(int mode, String name, String assis) {
        this(mode, name);
        this.mName = name;
        this.mAssis = assis;
    }

    /**
     * Passes through the three-, two- and one-argument constructors first, then sets the enabled
     * flag and the icon. mNum and isShowAssis are not set by any constructor.
     */
    public PayMode(int mode, String name, String assis, boolean isEnable,
            int iconResId) {
        this(mode, name, assis);
        this.isEnable = isEnable;
        this.mIconResId = iconResId;
    }

    /**
     * Each setter writes one field and returns this, so a caller can write new
     * PayMode(PayMode.MODE_SMS).setName(n).setEnable(true).
     */
    public PayMode setName(String name) {
        this.mName = name;
        return this;
    }

    public PayMode setAssis(String assis) {
        this.mAssis = assis;
        return this;
    }

    public PayMode setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        return this;
    }

    public PayMode setNum(String num) {
        this.mNum = num;
        return this;
    }

    public PayMode setIconResId(int iconResId) {
        this.mIconResId = iconResId;
        return this;
    }
    
    public PayMode setShowAssis(boolean isShowAssis) {
        this.isShowAssis = isShowAssis;
        return this;
    }
}
