/*
 * ORMLite entity stored in the table "KamenOrderLogInfo", where each annotated field becomes a
 * column.
 */
package com.belredex.app.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "KamenOrderLogInfo")
public class KamenOrderLogInfo {
    /**
     * generatedId makes the database assign this value on insert; it is 0 on a new object until
     * then.
     */
    @DatabaseField(generatedId = true)
    public long id;
    
    @DatabaseField
    public String mid;
    
    @DatabaseField
    public String apiname;
    
    @DatabaseField
    public String content;
    
    @DatabaseField
    public String name;//获取方法名，埋点错误信息会有此
    
    @DatabaseField
    public String log_time;//日志生成时间
    
}
