package com.lee.lib_support.constants;

/**
 * 积分常量
 */
public class ADConstants {
    /** 使用一次积分功能（训练成绩）扣除的积分 */
    public static final int POINTS_SPEND = 10;
    /** 一次有奖广告获得的积分 */
    public static final int POINTS_ADD = 5;
}
