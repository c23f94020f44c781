package com.calbedor.operatesdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int decimalPointLength = 2130968741;
        public static final int disableAngle = 2130968746;
        public static final int duration = 2130968758;
        public static final int isClockwise = 2130968866;
        public static final int isDecimal = 2130968867;
        public static final int isRound = 2130968871;
        public static final int isShowPercentText = 2130968872;
        public static final int maxProgress = 2130968933;
        public static final int neiYuanColor = 2130968940;
        public static final int progress = 2130968974;
        public static final int ringColor = 2130969008;
        public static final int ringProgressColor = 2130969009;
        public static final int ringRadius = 2130969010;
        public static final int ringWidth = 2130969011;
        public static final int startAngle = 2130969125;
        public static final int textColor = 2130969179;
        public static final int textSize = 2130969183;
        public static final int useAnimation = 2130969218;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int icon_close = 2131231941;
        public static final int task_bigcoin = 2131232212;
        public static final int task_button_bkg = 2131232213;
        public static final int task_dialog_bkg = 2131232214;
        public static final int task_dialog_close = 2131232215;
        public static final int task_float_img_5 = 2131232216;
        public static final int task_float_img_7 = 2131232217;
        public static final int task_get_coin_bkg = 2131232218;
        public static final int task_red_pack_login = 2131232219;
        public static final int task_red_pack_login_left = 2131232220;
        public static final int task_small_coin = 2131232221;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btAppStart = 2131362205;
        public static final int btDefault = 2131362206;
        public static final int btLogin = 2131362207;
        public static final int btTestFloat = 2131362208;
        public static final int btTestFloatProgress = 2131362209;
        public static final int btTestFloatStopProgress = 2131362210;
        public static final int btTestHeart = 2131362211;
        public static final int btTestProvider = 2131362212;
        public static final int btTestRetry = 2131362213;
        public static final int circle_progress = 2131362316;
        public static final int ivClose = 2131362718;
        public static final int iv_login = 2131362746;
        public static final int iv_login_left = 2131362747;
        public static final int llContent = 2131362824;
        public static final int mAnimationView = 2131362905;
        public static final int mBtContinue = 2131362906;
        public static final int mIvClose = 2131362907;
        public static final int mLLGetIcon = 2131362908;
        public static final int mRlFloat = 2131362909;
        public static final int mTvCoin = 2131362910;
        public static final int mTvGetCoins = 2131362911;
        public static final int mTvTips = 2131362912;
        public static final int rlBase = 2131363252;
        public static final int rlContent = 2131363253;
        public static final int title = 2131363475;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_task_test = 2131492913;
        public static final int coin_reward_dialog = 2131493254;
        public static final int task_extra_reward_dialog = 2131493420;
        public static final int view_float_read_pack = 2131493513;

        private layout() {
        }
    }

    public static final class style {
        public static final int DialogTheme = 2131820737;
        public static final int task_dialog = 2131821123;

        private style() {
        }
    }

    public static final class styleable {
        public static final int TaskRedPackCircleProgress_decimalPointLength = 0;
        public static final int TaskRedPackCircleProgress_disableAngle = 1;
        public static final int TaskRedPackCircleProgress_duration = 2;
        public static final int TaskRedPackCircleProgress_isClockwise = 3;
        public static final int TaskRedPackCircleProgress_isDecimal = 4;
        public static final int TaskRedPackCircleProgress_isRound = 5;
        public static final int TaskRedPackCircleProgress_isShowPercentText = 6;
        public static final int TaskRedPackCircleProgress_maxProgress = 7;
        public static final int TaskRedPackCircleProgress_neiYuanColor = 8;
        public static final int TaskRedPackCircleProgress_progress = 9;
        public static final int TaskRedPackCircleProgress_ringColor = 10;
        public static final int TaskRedPackCircleProgress_ringProgressColor = 11;
        public static final int TaskRedPackCircleProgress_ringRadius = 12;
        public static final int TaskRedPackCircleProgress_ringWidth = 13;
        public static final int TaskRedPackCircleProgress_startAngle = 14;
        public static final int TaskRedPackCircleProgress_textColor = 15;
        public static final int TaskRedPackCircleProgress_textSize = 16;
        public static final int TaskRedPackCircleProgress_useAnimation = 17;
        public static final int[] TaskRedPackCircleProgress = {
            R.attr.decimalPointLength, R.attr.disableAngle, R.attr.duration, R.attr.isClockwise,
            R.attr.isDecimal, R.attr.isRound, R.attr.isShowPercentText, R.attr.maxProgress, R.attr.neiYuanColor,
            R.attr.progress, R.attr.ringColor, R.attr.ringProgressColor, R.attr.ringRadius, R.attr.ringWidth,
            R.attr.startAngle, R.attr.textColor, R.attr.textSize, R.attr.useAnimation};

        private styleable() {
        }
    }
}
