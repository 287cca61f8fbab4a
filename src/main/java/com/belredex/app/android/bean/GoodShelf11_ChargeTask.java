/*
 * One charge task; progress and target amounts are kept as strings.
 */
package com.belredex.app.android.bean;

public class GoodShelf11_ChargeTask {
    public String iconUrl;
    public String title;
    public String status;//0:未完成;1：已完成
    public String unit;//单位
    public String currentAmount;//任务进度消费数量
    public String targetAmount;//任务要求的消费数量
}
