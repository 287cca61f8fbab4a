package com.xiaomi.push.log;

import com.xiaomi.channel.commonutils.file.ExternalStorageUtils;

import java.io.File;
import java.util.Date;

class LogCacheTask extends LogUploader.UploadTask {
    File cacheFile;
    final boolean compress;
    final int keepDays;
    final String fileName;
    final String fileDesc;
    final Date startDate;
    final Date endDate;
    final LogUploader uploader;

    LogCacheTask(LogUploader logUploader,int keepDays, Date dateBefore, Date endDate, String fileName, String fileDesc, boolean compress) {
        logUploader.super();
        uploader=logUploader;
        this.keepDays = keepDays;
        this.startDate = dateBefore;
        this.endDate = endDate;
        this.fileName = fileName;
        this.fileDesc = fileDesc;
        this.compress = compress;
    }

    
    //创建日志文件
    @Override
    public void execute() {
        if (ExternalStorageUtils.isAvailable()) {
            try {
                File file = new File(uploader.context.getExternalFilesDir((String) null) + "/.logcache");
                file.mkdirs();
                if (file.isDirectory()) {
                    CacheFileBuilder cacheFileBuilder = new CacheFileBuilder();
                    //设置保存天数
                    cacheFileBuilder.setKeepDays(this.keepDays);
                    //开始创建日志文件
                    this.cacheFile = cacheFileBuilder.build(uploader.context, this.startDate, this.endDate, file);
                }
            } catch (NullPointerException unused) {
            }
        }
    }

    
    @Override
    public void postExecute() {
        if (this.cacheFile != null && this.cacheFile.exists()) {
         //添加到待上传数组中
            uploader.pending.add(uploader.new UploadEntry(this.fileName, this.fileDesc, this.cacheFile, this.compress));
        }
        //启动上传
        uploader.scheduleNext(0);
    }
}
