package com.example.wf_help.bitmapcache;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler{
    final UpdateChecker outer;

    UpdateHandler(UpdateChecker checker)
    {
        super();
        outer = checker;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 3:
            outer.showUpdateConfirm();
            break;

        case 4:
            (new ApkDownloadThread(outer)).start();
            break;

        case 5:
            outer.resultHandler.sendEmptyMessage(6);
            break;

        case 1:
            outer.progressBar.setProgress(UpdateChecker.progress);
            outer.progressText.setText((new StringBuilder()).append(UpdateChecker.progress).append("%").toString());
            if(UpdateChecker.progress >= 99)
                outer.progressText.setText("下载完成");
            break;

        case 6:
            outer.showUpdateDialog();
            break;
        }
    }
}
