package com.renlera.memorytrainingjy.constants;

/**
 * 常量
 */
public class Constants {

    // 保存文件区域显示位置
    public static final int FILE_SAVE_POSITION = 2;
}
