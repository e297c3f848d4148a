/*
 * Builds shuffled practice data for memory drills. It makes card lists from fixed rank and suit
 * tables, and number rows from random values. Each card gets a random text key and the list is
 * sorted by that key, which puts the cards in random order.
 */
package com.renlera.memorytrainingjy.utils;

import com.renlera.memorytrainingjy.files.FilePractice;
import com.lee.monkey.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BrainDevUtils {

    /**
     * digitsName and digitsID are parallel by index: the name is used in display text and the ID
     * in codes.
     */
    private static String[] digitsName;
    private static String[] digitsID;
    /**
     * colorNames and colorID are parallel by index. Index 0 is hearts, with code "6".
     */
    private static String[] colorNames;
    private static String[] colorID;

    static {
        digitsName = new String[]{"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
        // IDs use one character per rank, with "0" for ten, while the names keep "10".
        digitsID = new String[]{"A", "2", "3", "4", "5", "6", "7", "8", "9", "0", "J", "Q", "K"};
        colorNames = new String[]{"红心", "方片", "黑桃", "梅花"};
        colorID = new String[]{"6", "7", "8", "9"};
    }

    /***
     * 创建扑克牌的Data
     *
     * @param type 1:整副扑克，2:红心，3:方片，4:黑桃，5:梅花，6:A到9，7:10到K
     */
    public static ArrayList<FilePractice> createPuKePracticData(int type) {
        ArrayList<FilePractice> listData = new ArrayList<>();
        //创建
        String color, colorName;
        int digitalStart = 0;
        int digitalEnd = 0;
        int colorStart = 0;
        int colorEnd = 0;
        // Each case picks half-open index ranges over suits and ranks. A type outside 1 to 7
        // leaves every bound at 0, so both loops are skipped and the list comes back empty.
        switch (type) {
            case 1:
                digitalStart = 0;
                digitalEnd = digitsID.length;
                colorStart = 0;
                colorEnd = colorID.length;
                break;
            case 2: //红心
                digitalStart = 0;
                digitalEnd = digitsID.length;
                colorStart = 0;
                colorEnd = 1;
                break;
            case 3: //方片
                digitalStart = 0;
                digitalEnd = digitsID.length;
                colorStart = 1;
                colorEnd = 2;
                break;
            case 4: //黑桃
                digitalStart = 0;
                digitalEnd = digitsID.length;
                colorStart = 2;
                colorEnd = 3;
                break;
            case 5: //梅花
                digitalStart = 0;
                digitalEnd = digitsID.length;
                colorStart = 3;
                colorEnd = 4;
                break;
            case 6: //A到9, 所有花色
                digitalStart = 0;
                // Index 9 holds ten, so indexes 0 to 8 cover ace to nine; case 7 starts at 9 to
                // cover ten to king.
                digitalEnd = 9; // 不含10
                colorStart = 0;
                colorEnd = colorID.length;
                break;
            case 7: //10到K, 所有花色
                digitalStart = 9; // 10
                digitalEnd = digitsID.length;
                colorStart = 0;
                colorEnd = colorID.length;
                break;
        }
        for (int i = colorStart; i < colorEnd; i++) {
            color = colorID[i];
            colorName = colorNames[i];
            for (int j = digitalStart; j < digitalEnd; j++) {
                FilePractice filePractice = new FilePractice();
                filePractice.pukeColor = color;
                filePractice.pukeValue = digitsID[j];
                filePractice.fileName = colorName + digitsName[j];
                // The key is stored as text, so the sort below is lexicographic and "10" sorts
                // before "2". Equal keys keep their build order, because Collections.sort is
                // stable.
                filePractice.sortFlag = String.valueOf(Utils.getRandomInt(0, 54));
                // For indexes up to 9 (ace to ten) the suit code comes first, for example "6A" or
                // "60" for hearts. For jack to king it comes last, for example "J6".
                if(j<=9) {
                    filePractice.fileId = color +digitsID[j];
                }else{
                    filePractice.fileId = digitsID[j] +color;
                }
                listData.add(filePractice);
            }
        }
        //按随机序号排序
        Collections.sort(listData, new Comparator<FilePractice>() {
            @Override
            public int compare(FilePractice lhs, FilePractice rhs) {
                return lhs.sortFlag.compareTo(rhs.sortFlag);
            }
        });
        return listData;
    }

    /*** 创建数字训练Data
     *
     * @param item 项目数量
     * @param num  每项数字数量，不大于0时数量随机
     */
    public static ArrayList<FilePractice> createDicePracticData(int item, int num) {
        ArrayList<FilePractice> listData = new ArrayList<>();
        // An item count of zero or less gives an empty list.
        for (int i = 0; i < item; i++) {
            int lastNum;
            if (num > 0) {
                lastNum = num;
            } else {
                // With a non-positive num, each row draws its own count, so rows can differ in
                // length.
                lastNum = Utils.getRandomInt(5, 1);
            }
            StringBuffer sb = new StringBuffer();
            FilePractice filePractice = new FilePractice();
            for (int j = 0; j < lastNum; j++) {
                sb.append("," + Utils.getRandomInt(7, 1));
            }
            // substring(1) drops the comma added before the first value; for example ",3,5"
            // becomes "3,5".
            filePractice.pukeValue = sb.toString().substring(1);
            listData.add(filePractice);
        }
        return listData;
    }
}
